package at.altetor.passport.ui.injection;

import at.altetor.passport.ui.ConfirmFragment;

import dagger.android.AndroidInjector;

public abstract class ConfirmFragmentModule {
    /**
     * Inside this class, Factory names this nested interface, not dagger.internal.Factory.
     */
    public interface Factory extends AndroidInjector<ConfirmFragment> {

        abstract class Builder extends AndroidInjector.Builder<ConfirmFragment> {}
    }
}
