/*
 * Static setter that writes the given fragment injector into a ConfirmActivity's androidInjector
 * field.
 */
package at.altetor.passport.ui;

import android.support.v4.app.Fragment;

public final class ConfirmActivityInjector {
  public static void setFragmentInjector(ConfirmActivity confirmActivity,
      dagger.android.DispatchingAndroidInjector<Fragment> fragmentInjector) {
    confirmActivity.androidInjector = fragmentInjector;
  }
}
