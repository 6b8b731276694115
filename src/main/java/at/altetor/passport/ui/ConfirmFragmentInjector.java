/*
 * Static setter that writes the given ViewModel factory into a ConfirmFragment's viewModelFactory
 * field.
 */
package at.altetor.passport.ui;

import android.arch.lifecycle.ViewModelProvider;

public final class ConfirmFragmentInjector {
  public static void setViewModelFactory(ConfirmFragment confirmFragment,
      ViewModelProvider.Factory viewModelFactory) {
    confirmFragment.viewModelFactory = viewModelFactory;
  }
}
