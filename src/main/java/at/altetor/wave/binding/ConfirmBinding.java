/*
 * Exposes the confirm button and an icon image of a confirmation screen and keeps the
 * ConfirmViewModel bound to them. The constructor just stores the given views. getViewModel
 * returns whatever setViewModel, which ConfirmBindingImpl implements, last stored.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import at.altetor.passport.ui.viewmodel.ConfirmViewModel;

public abstract class ConfirmBinding extends ViewDataBinding {
    public final Button confirmButton;
    public final ImageView iconImage;
    protected ConfirmViewModel viewModel;

    protected ConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             Button confirmButton,
                             ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.iconImage = iconImage;
    }

    /**
     * ConfirmBindingImpl implements this by storing the model, setting bit 0x20 and scheduling a
     * rebind.
     */
    public abstract void setViewModel(ConfirmViewModel viewModel);

    public ConfirmViewModel getViewModel() {
        return viewModel;
    }

}
