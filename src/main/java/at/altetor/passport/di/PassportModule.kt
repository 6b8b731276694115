/*
 * Supplies the app lifecycle listener, and each call builds a new DefaultAppLifecycleListener.
 */
package at.altetor.passport.di

import at.altetor.passport.AppLifecycleListener
import at.altetor.passport.DefaultAppLifecycleListener

object PassportModule {
    @JvmStatic
    fun providePassportService(): AppLifecycleListener = DefaultAppLifecycleListener()
}
