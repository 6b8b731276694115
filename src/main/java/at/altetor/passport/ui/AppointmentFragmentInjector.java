/*
 * Sets an AppointmentFragment's view model factory by writing its field directly, with nothing
 * else run.
 */
package at.altetor.passport.ui;

import android.arch.lifecycle.ViewModelProvider;

public final class AppointmentFragmentInjector {
  public static void setViewModelFactory(AppointmentFragment appointmentFragment,
      ViewModelProvider.Factory viewModelFactory) {
    appointmentFragment.viewModelFactory = viewModelFactory;
  }
}
