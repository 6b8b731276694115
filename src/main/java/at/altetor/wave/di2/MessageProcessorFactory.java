/*
 * Builds MessageProcessor values from a MessageRepository and an Android Context by calling
 * NetworkModule.provideMessagesManager. Both dependencies are fetched from their providers on
 * every request, and the factory keeps only the module and the two providers.
 * MessagesComponentImpl wraps it in DoubleCheck, so in that component the processor is created
 * once and then reused.
 */
package at.altetor.wave.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import at.altetor.wave.feature.messages.MessageProcessor;
import at.altetor.wave.feature.messages.MessageRepository;

import javax.inject.Provider;

public final class MessageProcessorFactory implements Factory {
  private final NetworkModule module;

  private final Provider<MessageRepository> serviceProvider;

  private final Provider<Context> contextProvider;

  public MessageProcessorFactory(
          NetworkModule module,
      Provider<MessageRepository> serviceProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Untyped entry point; yields the same value as getMessageProcessor.
   */
  @Override
  public Object get() {
    return getMessageProcessor();
  }

  public MessageProcessor getMessageProcessor() {
    return provideInstance(module, serviceProvider, contextProvider);
  }

  public static MessageProcessor provideInstance(
          NetworkModule module,
      Provider<MessageRepository> serviceProvider,
      Provider<Context> contextProvider) {
    // Java evaluates arguments left to right, so serviceProvider.get runs before
    // contextProvider.get.
    return provideMessagesManager(module, serviceProvider.get(), contextProvider.get());
  }

  public static MessageProcessorFactory create(
          NetworkModule module,
      Provider<MessageRepository> serviceProvider,
      Provider<Context> contextProvider) {
    return new MessageProcessorFactory(module, serviceProvider, contextProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null; otherwise it
   * returns the module's processor unchanged.
   */
  public static MessageProcessor provideMessagesManager(
          NetworkModule instance,
      MessageRepository service,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideMessagesManager(service, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
