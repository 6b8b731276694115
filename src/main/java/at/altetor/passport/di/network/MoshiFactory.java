/*
 * Stateless Dagger factory whose get() calls NetworkModule.provideMoshi() through three delegating
 * methods and rejects a null result.
 */
package at.altetor.passport.di.network;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory {
    /**
     * One shared instance is enough because the factory holds no other state; create() returns it.
     */
    private static final MoshiFactory INSTANCE = new MoshiFactory();

    @Override
    public Object get() {
        return provideMoshi();
    }

    public Moshi provideMoshi() {
        return createMoshi();
    }

    public static Moshi createMoshi() {
        return provideNonNullMoshi();
    }

    public static MoshiFactory create() {
        return INSTANCE;
    }

    public static Moshi provideNonNullMoshi() {
        return Preconditions.checkNotNull(
            NetworkModule.provideMoshi(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
