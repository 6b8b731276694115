/*
 * Debug message with the integer result reported by the permission broadcast receiver.
 */
package at.altetor.wave.feature.messages.fragments

class PermissionReceiverResultLog(
  private val result: Int
) : () -> String {
  override fun invoke() = "permissionBroadcastReceiver onReceiver result: $result"
}
