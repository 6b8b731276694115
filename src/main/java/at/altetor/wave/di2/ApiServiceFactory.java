/*
 * Supplies WitMessageService values by asking clientProvider for a WitRetrofitAPI on every request
 * and passing it to NetworkModule.provideWitMessageService. It keeps no cache of its own.
 * MessagesComponentImpl wraps it in DoubleCheck and feeds it the API provider built by ApiFactory,
 * so it sits after ApiFactory in that chain.
 */
package at.altetor.wave.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import at.altetor.wave.api.WitMessageService;
import at.altetor.wave.api.WitRetrofitAPI;

import javax.inject.Provider;

/**
 * Creates the WitMessageService from the WitRetrofitAPI supplied by the client provider, through
 * the NetworkModule.
 */
public final class ApiServiceFactory implements Factory {
  private final NetworkModule module;

  private final Provider<WitRetrofitAPI> clientProvider;

  public ApiServiceFactory(NetworkModule module, Provider<WitRetrofitAPI> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object get() {
    return getApiService();
  }

  public WitMessageService getApiService() {
    return provideInstance(module, clientProvider);
  }

  /**
   * Resolves the client first, so any failure from clientProvider.get propagates before the module
   * is called.
   */
  public static WitMessageService provideInstance(NetworkModule module, Provider<WitRetrofitAPI> clientProvider) {
    return provideApiService(module, clientProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module, Provider<WitRetrofitAPI> clientProvider) {
    return new ApiServiceFactory(module, clientProvider);
  }

  /**
   * Rejects a null service with a NullPointerException carrying the message below.
   */
  public static WitMessageService provideApiService(NetworkModule instance, WitRetrofitAPI client) {
    return Preconditions.checkNotNull(
        instance.provideWitMessageService(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
