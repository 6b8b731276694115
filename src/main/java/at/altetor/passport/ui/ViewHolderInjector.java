package at.altetor.passport.ui;

import android.arch.lifecycle.w;

/**
 * Writes the factory field directly, so that field cannot be private; a null argument is stored
 * unchanged.
 */
public final class ViewHolderInjector {
  public static void setViewModelFactory(ContactFragment viewHolder, w.b_2 viewModelFactory) {
    viewHolder.viewModelFactory = viewModelFactory;
  }
}
