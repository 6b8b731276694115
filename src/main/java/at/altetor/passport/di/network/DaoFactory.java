/*
 * Dagger factory for InputDao. Each get() resolves an AppDatabase from its provider and asks
 * NetworkModule.provideAppointmentDao for the DAO, rejecting a null result.
 */
package at.altetor.passport.di.network;

import at.altetor.passport.data.AppDatabase;
import at.altetor.passport.data.InputDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoFactory implements Factory {
    private final Provider<AppDatabase> databaseProvider;

    public DaoFactory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return provideInputDao();
    }

    public InputDao provideInputDao() {
        return provideInputDao(databaseProvider);
    }

    public static InputDao provideInputDao(
        javax.inject.Provider<AppDatabase> databaseProvider) {
        // A fresh database lookup happens on each call; whether it returns the same instance
        // depends on the provider.
        return provideInputDao(databaseProvider.get());
    }

    public static DaoFactory create(javax.inject.Provider<AppDatabase> databaseProvider) {
        return new DaoFactory(databaseProvider);
    }

    public static InputDao provideInputDao(AppDatabase appDatabase) {
        // checkNotNull throws NullPointerException with this message when the module returns null.
        return Preconditions.checkNotNull(
            NetworkModule.provideAppointmentDao(appDatabase),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
