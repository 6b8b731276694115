/*
 * Static helpers pass a MessageProcessor and a NetworkRequestQueue to a MessagesFragment through
 * its setters, one method per dependency; the private constructor stops the class from being
 * instantiated.
 */
package at.altetor.wave.feature.messages.fragments;

import at.altetor.wave.feature.messages.MessageProcessor;
import at.altetor.wave.feature.messages.answer.NetworkRequestQueue;

/**
 * Sets the injected members of a MessagesFragment.
 */
public final class MessagesFragmentInjector {
  private MessagesFragmentInjector() {}

  public static void injectMessageProcessor(MessagesFragment instance, MessageProcessor messageProcessor) {
    instance.setMessageProcessor(messageProcessor);
  }

  public static void injectNetworkRequestQueue(MessagesFragment instance, NetworkRequestQueue networkRequestQueue) {
    instance.setNetworkRequestQueue(networkRequestQueue);
  }
}
