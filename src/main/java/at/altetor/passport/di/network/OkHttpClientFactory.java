/*
 * Stateless Dagger factory whose get() calls NetworkModule.provideOkHttpClient() again each time.
 * The call passes through three delegating methods and throws NullPointerException if the module
 * returns null.
 */
package at.altetor.passport.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory {
    /**
     * create() hands out this single instance, which works because the class has no other fields.
     */
    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    @Override
    public Object get() {
        return provideOkHttpClient();
    }

    public OkHttpClient provideOkHttpClient() {
        return createOkHttpClient();
    }

    public static OkHttpClient createOkHttpClient() {
        return provideNonNullOkHttpClient();
    }

    public static OkHttpClientFactory create() {
        return INSTANCE;
    }

    public static OkHttpClient provideNonNullOkHttpClient() {
        return Preconditions.checkNotNull(
            NetworkModule.provideOkHttpClient(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
