package at.altetor.passport.ui.injection;

import at.altetor.passport.ui.AppointmentFragment;

import dagger.android.AndroidInjector;

public abstract class AppointmentFragmentModule {
    /**
     * Inside this class, Factory means this nested interface, not the dagger.internal.Factory type.
     */
    public interface Factory extends AndroidInjector<AppointmentFragment> {

        abstract class Builder extends AndroidInjector.Builder<AppointmentFragment> {}
    }
}
