package at.altetor.passport.ui.injection;

import at.altetor.passport.ui.ContactFragment;

import dagger.android.AndroidInjector;

public abstract class ContactFragmentModule {
    /**
     * Within this class, Factory resolves to this nested interface, not dagger.internal.Factory.
     */
    public interface Factory extends AndroidInjector<ContactFragment> {

        abstract class Builder extends AndroidInjector.Builder<ContactFragment> {}
    }
}
