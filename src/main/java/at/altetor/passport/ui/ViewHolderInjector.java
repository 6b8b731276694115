package at.altetor.passport.ui;

import android.arch.lifecycle.ViewModelProvider;

/**
 * Writes the factory field directly, so that field cannot be private; a null argument is stored
 * unchanged.
 */
public final class ViewHolderInjector {
  public static void setViewModelFactory(ContactFragment viewHolder, ViewModelProvider.Factory viewModelFactory) {
    viewHolder.viewModelFactory = viewModelFactory;
  }
}
