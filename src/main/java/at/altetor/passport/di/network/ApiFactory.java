/*
 * Dagger factory for PassportApi. Its instance methods delegate down to the static
 * provideWebservice(Retrofit), which rejects a null result.
 */
package at.altetor.passport.di.network;

import at.altetor.passport.api.PassportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * NetworkModule.provideWebservice builds it from a freshly resolved Retrofit on every get().
 */
public final class ApiFactory implements Factory {
    private final Provider<Retrofit> retrofitProvider;

    public ApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        return provideWebservice();
    }

    public PassportApi provideWebservice() {
        return provideWebservice(retrofitProvider);
    }

    /**
     * Calls retrofitProvider.get() once per call; any caching depends on that provider.
     */
    public static PassportApi provideWebservice(javax.inject.Provider<Retrofit> retrofitProvider) {
        return provideWebservice(retrofitProvider.get());
    }

    /**
     * create only wraps the provider, and nothing is resolved until get().
     */
    public static ApiFactory create(javax.inject.Provider<Retrofit> retrofitProvider) {
        return new ApiFactory(retrofitProvider);
    }

    public static PassportApi provideWebservice(Retrofit retrofit) {
        // Preconditions.checkNotNull throws NullPointerException with this message if the module
        // method returns null, so callers never receive null.
        return Preconditions.checkNotNull(
            NetworkModule.provideWebservice(retrofit),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
