/*
 * Sets up the application. Dagger builds the app component used for injection. onCreate registers
 * lifecycle callbacks, notifies the injected listener, builds the shared messages component and
 * plants a Timber tree; when logging is enabled, it also opts out of Google Analytics. A single
 * analytics tracker is created lazily, on first request.
 */
package at.altetor.wave

import at.altetor.passport.AppLifecycleListener
import at.altetor.passport.di.AppComponent
import at.altetor.passport.di.AppComponentImpl
import at.altetor.passport.di.registerCallbacks
import at.altetor.wave.di.AppModule
import at.altetor.wave.di2.MessagesComponent
import at.altetor.wave.di2.MessagesComponentImpl
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import timber.log.Timber
import javax.inject.Inject

class WaveApp : DaggerApplication() {
    companion object {
        /**
         * Assigned in onCreate, and only this class can set it; reading it earlier throws, because
         * the lateinit field is still uninitialised.
         */
        lateinit var messagesComponent: MessagesComponent
            private set
    }

    @Inject
    lateinit var appLifecycleCallbacks: AppLifecycleListener

    public override fun applicationInjector(): AndroidInjector<out DaggerApplication> = buildAppComponent()

    protected fun buildAppComponent(): AppComponent {
        return AppComponentImpl
                .builder()
                .application(this)
                .build()
    }

    private var tracker: Tracker? = null

    override fun onCreate() {
        super.onCreate()

        registerCallbacks(this)
        // DaggerApplication injects fields in super.onCreate, so this call must come after it.
        appLifecycleCallbacks.onAppCreate(this)
        messagesComponent = MessagesComponentImpl
                .builder()
                .appModule(AppModule(this))
                .build()

        plantDebugTree()
        if (AppConfig.isLoggingEnabled()) {
            d { "Disabled Google Analytics" }
            GoogleAnalytics.getInstance(this).setAppOptOut(true)
        }
    }

    private fun plantDebugTree() {
        Timber.plant(DebugTree())
    }

    /**
     * Synchronized so that concurrent callers share one tracker instead of each creating their
     * own.
     */
    @Synchronized
    fun getTracker(): Tracker {
        if (tracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            tracker = analytics.newTracker(R.xml.analytics_default_tracker)
        }

        return tracker!!
    }

    override fun onTerminate() {
        appLifecycleCallbacks.onAppDestroy(this)
        super.onTerminate()
    }

    /**
     * Discards every message, so the d { } call above and all other Timber logging produce no
     * output.
     */
    private class DebugTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            /* Noop */
        }
    }
}
