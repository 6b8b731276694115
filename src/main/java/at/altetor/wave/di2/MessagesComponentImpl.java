/*
 * Wires the object graph for the messages feature and injects MessagesFragment. initialize builds
 * a chain of providers from Retrofit to WitRetrofitAPI to WitMessageService to MessageRepository,
 * plus a Context provider, and feeds the repository and context into the MessageProcessor
 * provider. Each provider is wrapped in DoubleCheck, so each value is created on the first get and
 * then reused for the life of this component. Instances come only from Builder.build, which
 * requires an AppModule.
 */
package at.altetor.wave.di2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import android.content.Context;

import at.altetor.wave.api.WitMessageService;
import at.altetor.wave.api.WitRetrofitAPI;
import at.altetor.wave.di.AppModule;
import at.altetor.wave.di.ContextFactory;
import at.altetor.wave.di.HttpModule;
import at.altetor.wave.di.RetrofitFactory;
import at.altetor.wave.feature.messages.MessageProcessor;
import at.altetor.wave.feature.messages.MessageRepository;
import at.altetor.wave.feature.messages.MessageRepositoryFactory;
import at.altetor.wave.feature.messages.answer.MessageAnswerer;
import at.altetor.wave.feature.messages.answer.NetworkRequestQueue;
import at.altetor.wave.feature.messages.fragments.MessagesFragment;
import at.altetor.wave.feature.messages.fragments.MessagesFragmentInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MessagesComponentImpl implements MessagesComponent {
  private Provider<WitRetrofitAPI> apiProvider;

  private Provider<WitMessageService> apiServiceProvider;

  private Provider<MessageRepository> messageRepositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<MessageProcessor> messageProcessorProvider;

  private Provider<Retrofit> retrofitProvider;

  private MessagesComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Order matters: each provider is passed into the next factory, so it must be assigned before
    // any line that reads it, or that factory would receive a null provider.
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.httpModule));

    this.apiProvider = DoubleCheck.provider(ApiFactory.create(builder.networkModule, retrofitProvider));

    this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, apiProvider));

    this.messageRepositoryProvider = DoubleCheck.provider(MessageRepositoryFactory.create(apiServiceProvider));

    // The context comes from the AppModule, the one module the builder cannot default.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));

    // Shares the same networkModule instance with the API factories above.
    this.messageProcessorProvider =
        DoubleCheck.provider(
            MessageProcessorFactory.create(
                builder.networkModule, messageRepositoryProvider, contextProvider));
  }

  @Override
  public void inject(MessagesFragment messagesFragment) {
    injectMessagesFragment(messagesFragment);
  }

  @Override
  public void inject(MessageAnswerer messageAnswerer) {

  }

  private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
    // The processor is the cached one shared across injections, while a new NetworkRequestQueue is
    // built on every injection from the cached context.
    MessagesFragmentInjector.injectMessageProcessor(instance, messageProcessorProvider.get());
    MessagesFragmentInjector.injectNetworkRequestQueue(instance, new NetworkRequestQueue(contextProvider.get()));
    return instance;
  }

  public static final class Builder {
    private HttpModule httpModule;

    private NetworkModule networkModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * Only appModule has a setter, so the HTTP and network modules here are always the defaults
     * created below.
     */
    public MessagesComponent build() {
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // The AppModule has no default, so build throws IllegalStateException until appModule
      // has been called.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new MessagesComponentImpl(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once, so the null check in build fails only when this setter was never
      // called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
