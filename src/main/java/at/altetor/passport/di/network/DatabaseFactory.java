/*
 * Dagger factory for AppDatabase. get() resolves the WaveApp from its provider and hands it to
 * NetworkModule.provideDatabase, throwing if that returns null.
 */
package at.altetor.passport.di.network;

import at.altetor.passport.data.AppDatabase;
import at.altetor.wave.WaveApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory {
    private final Provider<WaveApp> waveAppProvider;

    public DatabaseFactory(Provider<WaveApp> waveAppProvider) {

        this.waveAppProvider = waveAppProvider;
    }

    @Override
    public Object get() {
        return provideDatabase();
    }

    public AppDatabase provideDatabase() {
        return provideDatabase(waveAppProvider);
    }

    public static AppDatabase provideDatabase(javax.inject.Provider<WaveApp> waveAppProvider) {
        // The WaveApp is looked up again and the module method runs again on each call, so this
        // factory adds no caching of its own.
        return provideDatabase(waveAppProvider.get());
    }

    public static DatabaseFactory create(javax.inject.Provider<WaveApp> waveAppProvider) {
        return new DatabaseFactory(waveAppProvider);
    }

    public static AppDatabase provideDatabase(WaveApp waveApp) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
            NetworkModule.provideDatabase(waveApp),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
