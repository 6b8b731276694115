/*
 * Declares the injector for ContactActivity, whose nested Builder AppComponentImpl extends to seed
 * and build a subcomponent.
 */
package at.altetor.passport.di;

import at.altetor.passport.ui.ContactActivity;

import dagger.android.AndroidInjector;

public abstract class ContactActivityModule {
    public interface ContactActivitySubcomponent extends AndroidInjector<ContactActivity> {
        abstract class Builder extends AndroidInjector.Builder<ContactActivity> {}
    }
}
