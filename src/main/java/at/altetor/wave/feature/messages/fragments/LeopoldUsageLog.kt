/*
 * Builds a debug message naming the intent leopold is used for, possibly null.
 */
package at.altetor.wave.feature.messages.fragments

import android.content.Intent

class LeopoldUsageLog(
  private val intent: Intent?
) : () -> String {
  override fun invoke() = "using leopold for: $intent"
}
