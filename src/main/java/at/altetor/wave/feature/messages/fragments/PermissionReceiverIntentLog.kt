/*
 * Debug message showing the intent received by the permission broadcast receiver, possibly null.
 */
package at.altetor.wave.feature.messages.fragments

import android.content.Intent

class PermissionReceiverIntentLog(
  private val intent: Intent?
) : () -> String {
  override fun invoke() = "permissionBroadcastReceiver onReceiver intent: $intent"
}
