package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import at.altetor.passport.ui.viewmodel.ContactViewModel;

/**
 * Base for the contact form binding. Callers reach its three input fields and two buttons
 * directly.
 */
public abstract class ContactBinding extends ViewDataBinding {
    public final Button cancelButton;
    public final Button saveButton;
    public final TextInputEditText nameField;
    public final TextInputEditText emailField;
    public final TextInputEditText phoneField;
    protected ContactViewModel viewModel;

    /**
     * Views are passed by position: name, email and phone fields, then cancel and save. The
     * phoneView argument fills phoneField.
     */
    protected ContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TextInputEditText nameField,
                             TextInputEditText emailField,
                             TextInputEditText phoneView,
                             Button cancelButton,
                             Button saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameField = nameField;
        this.emailField = emailField;
        this.phoneField = phoneView;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
    }

    /**
     * Implementations store the model and request a rebind.
     */
    public abstract void setViewModel(ContactViewModel viewModel);

}
