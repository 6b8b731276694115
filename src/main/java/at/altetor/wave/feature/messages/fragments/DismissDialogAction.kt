/*
 * Closes the onboarding dialog, then lets the system choose its activity's screen orientation
 * again.
 */
package at.altetor.wave.feature.messages.fragments

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import at.onboarding.OnboardingDialog

/**
 * [MessagesFragment] - Action to dismiss dialog
 */
class DismissDialogAction(
  private val onboardingDialog: OnboardingDialog
) : () -> Unit {
  override fun invoke() {
    // Throws when the dialog is null, because of the !! unwrap.
    onboardingDialog.dialog!!.dismiss()
    // Skipped when no activity is attached.
    onboardingDialog.activity?.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
  }
}
