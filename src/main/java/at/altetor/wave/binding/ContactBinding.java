/*
 * Declares the view handles of a contact form: an e-mail field, first-name and last-name fields,
 * and cancel and save buttons. It also holds the ContactViewModel a subclass binds to them. The
 * constructor only stores the views it receives. getViewModel returns whatever a subclass has put
 * into mViewModel.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import at.altetor.passport.ui.viewmodel.ContactViewModel;

public abstract class ContactBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final Button saveButton;
    public final TextInputEditText emailField;
    public final TextInputEditText firstNameField;
    public final TextInputEditText lastNameField;
    protected ContactViewModel mViewModel;

    /**
     * Views are passed by position: e-mail, first-name and last-name fields, then cancel (the
     * load_button) and save.
     */
    protected ContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TextInputEditText emailField,
                             TextInputEditText firstNameField,
                             TextInputEditText lastNameField,
                             Button cancelButton,
                             Button saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailField = emailField;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
    }

    /**
     * A subclass decides how the model is stored and when the views are refreshed.
     */
    public abstract void setViewModel(ContactViewModel viewModel);

    public ContactViewModel getViewModel() {
        return mViewModel;
    }

}
