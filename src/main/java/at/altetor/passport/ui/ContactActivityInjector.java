/*
 * Static setter that writes the given fragment injector into a ContactActivity's androidInjector
 * field.
 */
package at.altetor.passport.ui;

import android.support.v4.app.Fragment;

public final class ContactActivityInjector {
  public static void setFragmentInjector(ContactActivity contactActivity,
      dagger.android.DispatchingAndroidInjector<Fragment> fragmentInjector) {
    contactActivity.androidInjector = fragmentInjector;
  }
}
