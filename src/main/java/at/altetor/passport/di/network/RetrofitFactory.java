/*
 * Dagger factory for Retrofit. Each get() resolves an OkHttpClient and a Moshi from their
 * providers and passes both to NetworkModule.provideRetrofit, rejecting a null result.
 */
package at.altetor.passport.di.network;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory {
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Moshi> moshiProvider;

    public RetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
        Provider<Moshi> moshiProvider) {

        this.okHttpClientProvider = okHttpClientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Object get() {
        return provideRetrofit();
    }

    public Retrofit provideRetrofit() {
        return provideRetrofit(okHttpClientProvider, moshiProvider);
    }

    public static Retrofit provideRetrofit(javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<Moshi> moshiProvider) {
        // Both providers are called once per call, the OkHttpClient first and then Moshi, since
        // Java evaluates arguments left to right. Whether instances are shared is up to those
        // providers.
        return provideRetrofit(okHttpClientProvider.get(), moshiProvider.get());
    }

    public static RetrofitFactory create(javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<Moshi> moshiProvider) {
        // create only stores the providers, and nothing is resolved until get().
        return new RetrofitFactory(okHttpClientProvider, moshiProvider);
    }

    public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
            NetworkModule.provideRetrofit(okHttpClient, moshi),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
