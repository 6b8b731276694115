/*
 * Implements both application lifecycle callbacks with empty bodies, so neither creation nor
 * destruction triggers any work.
 */
package at.altetor.passport

import android.app.Application

class DefaultAppLifecycleListener : AppLifecycleListener {

    override fun onAppCreate(application: Application) {
        //NOP
    }

    override fun onAppDestroy(application: Application) {
        //NOP
    }
}
