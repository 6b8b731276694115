/*
 * Declares the injector for AppointmentActivity. AppComponentImpl extends the nested Builder to
 * seed an activity and build its subcomponent.
 */
package at.altetor.passport.di;

import at.altetor.passport.ui.AppointmentActivity;

import dagger.android.AndroidInjector;

public abstract class AppointmentActivityModule {

    public interface AppointmentActivitySubcomponent extends AndroidInjector<AppointmentActivity> {
        abstract class Builder extends AndroidInjector.Builder<AppointmentActivity> {}
    }
}
