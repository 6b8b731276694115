/*
 * Dagger factory for the Wit Retrofit; a null result throws NullPointerException.
 */
package at.altetor.wave.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Provides the Wit Retrofit of the HttpModule, with the HttpModule's client.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  public RetrofitFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // Each get calls provideOkHttpClient directly, so every Retrofit built here gets its own new
    // client.
    return Preconditions.checkNotNull(
        module.provideRetrofit(module.provideOkHttpClient()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(HttpModule module) {
    return new RetrofitFactory(module);
  }
}
