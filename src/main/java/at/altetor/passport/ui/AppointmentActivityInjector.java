/*
 * Static setters that write a fragment injector and a ViewModel factory straight into an
 * AppointmentActivity's androidInjector and viewModelFactory fields; the two calls are independent
 * of each other.
 */
package at.altetor.passport.ui;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

public final class AppointmentActivityInjector {
  public static void setFragmentInjector(AppointmentActivity appointmentActivity,
      dagger.android.DispatchingAndroidInjector<Fragment> fragmentInjector) {
    appointmentActivity.androidInjector = fragmentInjector;
  }

  public static void setViewModelFactory(AppointmentActivity appointmentActivity,
      ViewModelProvider.Factory viewModelFactory) {
    appointmentActivity.viewModelFactory = viewModelFactory;
  }
}
