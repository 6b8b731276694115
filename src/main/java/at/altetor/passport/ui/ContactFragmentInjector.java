package at.altetor.passport.ui;

import android.arch.lifecycle.w;

/**
 * Writes the factory field directly, so that field cannot be private; a null argument is stored
 * unchanged.
 */
public final class ContactFragmentInjector {
  public static void setViewModelFactory(ConfirmFragment contactFragment,
      w.b_2 viewModelFactory) {
    contactFragment.viewModelFactory = viewModelFactory;
  }
}
