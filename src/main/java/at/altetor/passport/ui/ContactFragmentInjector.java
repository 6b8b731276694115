/*
 * Static setter that writes the given ViewModel factory into a ContactFragment's viewModelFactory
 * field.
 */
package at.altetor.passport.ui;

import android.arch.lifecycle.ViewModelProvider;

public final class ContactFragmentInjector {
  public static void setViewModelFactory(ContactFragment contactFragment, ViewModelProvider.Factory viewModelFactory) {
    contactFragment.viewModelFactory = viewModelFactory;
  }
}
