/*
 * Dagger module that supplies the application object as the singleton Context.
 */
package at.altetor.wave.di

import android.content.Context

import at.altetor.wave.WaveApp

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val app: WaveApp) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        return app
    }
}
