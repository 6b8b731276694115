/*
 * Turns a Retrofit instance into a WitRetrofitAPI by calling NetworkModule.provideWitApi, and
 * fetches Retrofit from its provider each time a value is requested. Any caching belongs to
 * whatever wraps this factory; MessagesComponentImpl wraps it in DoubleCheck.
 */
package at.altetor.wave.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import at.altetor.wave.api.WitRetrofitAPI;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the WitRetrofitAPI from the Retrofit instance through the NetworkModule; it is the first
 * link after Retrofit in the graph.
 */
public final class ApiFactory implements Factory {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return getApiClient();
  }

  public WitRetrofitAPI getApiClient() {
    return provideInstance(module, retrofitProvider);
  }

  /**
   * Calls retrofitProvider.get on each invocation, so it sees whatever scoping that provider
   * applies.
   */
  public static WitRetrofitAPI provideInstance(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return provideApiClient(module, retrofitProvider.get());
  }

  public static ApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiFactory(module, retrofitProvider);
  }

  /**
   * A null from provideWitApi becomes a NullPointerException carrying the message below.
   */
  public static WitRetrofitAPI provideApiClient(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideWitApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
