/*
 * Implements Dagger's Factory for AppointmentViewModel: get delegates to createViewModel, which
 * calls the static newInstance with the held provider.
 */
package at.altetor.passport.ui.viewmodel;

import at.altetor.passport.repository.BureauRepository;

import javax.inject.Provider;

public final class AppointmentViewModelFactory implements dagger.internal.Factory {
  private final Provider<BureauRepository> provider;

  public AppointmentViewModelFactory(Provider<BureauRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public AppointmentViewModel createViewModel() {
    return newInstance(provider);
  }

  public static AppointmentViewModel newInstance(Provider<BureauRepository> provider) {
    // provider.get() runs on every construction, so each new AppointmentViewModel receives
    // whatever BureauRepository the provider returns at that moment.
    return new AppointmentViewModel(provider.get());
  }

  public static AppointmentViewModelFactory create(Provider<BureauRepository> provider) {
    return new AppointmentViewModelFactory(provider);
  }
}
