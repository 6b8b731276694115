package at.altetor.passport.di

import at.altetor.wave.WaveApp
import dagger.android.AndroidInjector

/**
 * The application graph of the passport booking, implemented by AppComponentImpl and built through
 * AppComponentImpl.builder(); inject(WaveApp) fills the app's injectors.
 */
interface AppComponent : AndroidInjector<WaveApp> {
    interface AppComponentBuilder {
        fun application(application: WaveApp): AppComponentBuilder
        fun build(): AppComponent
    }
}
