/*
 * Declares the callbacks an application runs when it is created and when it is destroyed.
 */
package at.altetor.passport

import android.app.Application

interface AppLifecycleListener {
    fun onAppCreate(application: Application)

    fun onAppDestroy(application: Application)
}
