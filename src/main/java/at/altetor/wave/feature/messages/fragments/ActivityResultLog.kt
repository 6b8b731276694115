/*
 * Builds a debug message with an activity result's request code and result code, formatted only
 * when invoked.
 */
package at.altetor.wave.feature.messages.fragments

class ActivityResultLog(
  private val requestCode: Int,
  private val resultCode: Int
) : () -> String {
  override fun invoke() =
      "onActivityResult requestCode=$requestCode, resultCode=$resultCode"
}
