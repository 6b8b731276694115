/*
 * Dagger factory for MessageRepository: it holds a provider of WitMessageService and, on every
 * get(), asks that provider for a service and builds a new repository around it.
 */
package at.altetor.wave.feature.messages;

import at.altetor.wave.api.WitMessageService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates the MessageRepository (its @Inject constructor) from the WitMessageService.
 */
public final class MessageRepositoryFactory implements Factory<MessageRepository> {
  private final Provider<WitMessageService> apiProvider;

  public MessageRepositoryFactory(Provider<WitMessageService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MessageRepository get() {
    // No instance is kept here, so each call returns a separate repository.
    return new MessageRepository(apiProvider.get());
  }

  public static Factory<MessageRepository> create(Provider<WitMessageService> apiProvider) {
    return new MessageRepositoryFactory(apiProvider);
  }
}
