/*
 * Declares the injector for ConfirmActivity, whose nested Builder AppComponentImpl extends to seed
 * and build a subcomponent.
 */
package at.altetor.passport.di;

import at.altetor.passport.ui.ConfirmActivity;

import dagger.android.AndroidInjector;

public abstract class ConfirmActivityModule {

    public interface ConfirmActivitySubcomponent extends AndroidInjector<ConfirmActivity> {
        abstract class Builder extends AndroidInjector.Builder<ConfirmActivity> {}
    }
}
