/*
 * Debug message showing the intent received by the text-to-speech broadcast receiver, possibly
 * null.
 */
package at.altetor.wave.feature.messages.fragments

import android.content.Intent

class TtsReceiverIntentLog(
  private val intent: Intent?
) : () -> String {
  override fun invoke() = "ttsBroadcastReceiver onReceiver intent: $intent"
}
