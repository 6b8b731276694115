/*
 * Binds a contact form of three text inputs (last name, first name, email), their error layouts
 * and a button to a ContactViewModel in both directions. From model to view, setViewModel or a
 * change in one of seven observed LiveData values sets a bit in mDirtyFlags, and requestRebind
 * schedules executeBindings. executeBindings takes and clears the bits under the object lock,
 * re-reads only the values whose masks overlap them and pushes those values into the views. From
 * view to model, the three InverseBindingListener fields are attached as text watchers on a full
 * rebind and copy typed text back into the matching fieldValues LiveData. Every model read
 * tolerates a null view model, a null map or a missing map entry.
 */
package at.altetor.wave.binding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import at.altetor.passport.ViewBinder;
import at.altetor.passport.ui.util.SmartTextInputLayout;
import at.altetor.passport.ui.viewmodel.ContactViewModel;
import at.gv.wien.wienbot.R;

import java.util.Map;

public class ContactFormBinding extends ContactBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to slots in the bindings array;
     * load_button goes to slot 8, the last of the nine slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.load_button, 8);
    }
    // views
    private final ScrollView scrollView;
    /**
     * Each layout wraps one input and shows that input's error; executeBindings switches the error
     * on or off and sets its message resource.
     */
    private final SmartTextInputLayout lastNameLayout;
    private final SmartTextInputLayout firstNameLayout;
    private final SmartTextInputLayout emailLayout;
    // listeners
    private android.databinding.InverseBindingListener emailListener = new android.databinding.InverseBindingListener() {
        // Runs when the email text changes. It reads the field's current text and writes it into
        // fieldValues.get(EMAIL). If mViewModel, its fieldValues map or the EMAIL entry is null,
        // the text is dropped and nothing is written.
        @Override
        public void onChange() {
            // Inverse of viewModel.fieldValues.get(ContactViewModel.ContactField.EMAIL).value
            String viewModelValue =android.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.fieldValues
            java.util.Map<ContactViewModel.ContactField, MutableLiveData<String>> viewModelFieldValues = null;
            // viewModel.fieldValues.get(ContactViewModel.ContactField.EMAIL)
            MutableLiveData viewModelFieldValuesGetContactFieldEmail = null;
            // viewModel.fieldValues != null
            boolean viewModelFieldValuesGetContactFieldEmailJavaLangObjectNull = false;
            // viewModel.fieldValues.get(ContactViewModel.ContactField.EMAIL) != null
            boolean viewModelFieldValuesGetContactFieldEmailSetValueCallbackArg_0 = false;
            // viewModel
            ContactViewModel viewModel = mViewModel;

            // mViewModel is read when the listener fires, not when it is attached, so a later
            // setViewModel redirects these writes without a new watcher.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFieldValues = viewModel.getFieldValues();

                viewModelFieldValuesGetContactFieldEmailJavaLangObjectNull = (viewModelFieldValues) != (null);
                if (viewModelFieldValuesGetContactFieldEmailJavaLangObjectNull) {




                    viewModelFieldValuesGetContactFieldEmail = viewModelFieldValues.get(ContactViewModel.ContactField.EMAIL);

                    viewModelFieldValuesGetContactFieldEmailSetValueCallbackArg_0 = (viewModelFieldValuesGetContactFieldEmail) != (null);
                    if (viewModelFieldValuesGetContactFieldEmailSetValueCallbackArg_0) {


                        // setValue notifies the observer registered as local field 2, which sets
                        // bit 0x4 and schedules a rebind. That rebind writes the same text back
                        // through TextViewBindingAdapter.setText, which leaves the field untouched
                        // when the text is unchanged, so the edit does not loop.
                        viewModelFieldValuesGetContactFieldEmail.setValue(((String) (viewModelValue)));
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener firstNameListener = new android.databinding.InverseBindingListener() {
        // Same path as the email listener, for FIRST_NAME; the write comes back through local
        // field 4 and bit 0x10.
        @Override
        public void onChange() {
            // Inverse of viewModel.fieldValues.get(ContactViewModel.ContactField.FIRST_NAME).value
            String viewModelValue =android.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameField);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.fieldValues
            java.util.Map<ContactViewModel.ContactField, MutableLiveData<String>> viewModelFieldValues = null;
            // viewModel.fieldValues.get(ContactViewModel.ContactField.FIRST_NAME)
            MutableLiveData viewModelFieldValuesGetContactFieldFirstName = null;
            // viewModel.fieldValues != null
            boolean viewModelFieldValuesGetContactFieldFirstNameJavaLangObjectNull = false;
            // viewModel.fieldValues.get(ContactViewModel.ContactField.FIRST_NAME) != null
            boolean viewModelFieldValuesGetContactFieldFirstNameSetValueCallbackArg_0 = false;
            // viewModel
            ContactViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFieldValues = viewModel.getFieldValues();

                viewModelFieldValuesGetContactFieldFirstNameJavaLangObjectNull = (viewModelFieldValues) != (null);
                if (viewModelFieldValuesGetContactFieldFirstNameJavaLangObjectNull) {




                    viewModelFieldValuesGetContactFieldFirstName = viewModelFieldValues.get(ContactViewModel.ContactField.FIRST_NAME);

                    viewModelFieldValuesGetContactFieldFirstNameSetValueCallbackArg_0 = (viewModelFieldValuesGetContactFieldFirstName) != (null);
                    if (viewModelFieldValuesGetContactFieldFirstNameSetValueCallbackArg_0) {


                        viewModelFieldValuesGetContactFieldFirstName.setValue(((String) (viewModelValue)));
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener lastNameListener = new android.databinding.InverseBindingListener() {
        // Same path as the email listener, for LAST_NAME; the write comes back through local field
        // 1 and bit 0x2.
        @Override
        public void onChange() {
            // Inverse of viewModel.fieldValues.get(ContactViewModel.ContactField.LAST_NAME).value
            String viewModelValue =android.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameField);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.fieldValues
            java.util.Map<ContactViewModel.ContactField, MutableLiveData<String>> viewModelFieldValues = null;
            // viewModel.fieldValues.get(ContactViewModel.ContactField.LAST_NAME)
            MutableLiveData viewModelFieldValuesGetContactFieldLastName = null;
            // viewModel.fieldValues != null
            boolean viewModelFieldValuesGetContactFieldLastNameJavaLangObjectNull = false;
            // viewModel.fieldValues.get(ContactViewModel.ContactField.LAST_NAME) != null
            boolean viewModelFieldValuesGetContactFieldLastNameSetValueCallbackArg_0 = false;
            // viewModel
            ContactViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFieldValues = viewModel.getFieldValues();

                viewModelFieldValuesGetContactFieldLastNameJavaLangObjectNull = (viewModelFieldValues) != (null);
                if (viewModelFieldValuesGetContactFieldLastNameJavaLangObjectNull) {




                    viewModelFieldValuesGetContactFieldLastName = viewModelFieldValues.get(ContactViewModel.ContactField.LAST_NAME);

                    viewModelFieldValuesGetContactFieldLastNameSetValueCallbackArg_0 = (viewModelFieldValuesGetContactFieldLastName) != (null);
                    if (viewModelFieldValuesGetContactFieldLastNameSetValueCallbackArg_0) {


                        viewModelFieldValuesGetContactFieldLastName.setValue(((String) (viewModelValue)));
                    }
                }
            }
        }
    };

    // Dirty flag
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the root and fills a nine-slot array (indices 0 to 8) from the layout's
     * tagged views and sViewsWithIds; the private constructor then casts each slot to its view
     * type.
     */
    public ContactFormBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0, 1, 3 and 5 hold the scroll view and the three layouts kept in this class; the other
     * slots go to the superclass.
     */
    private ContactFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed values, matching localFieldId 0 to 6 in onFieldChange.
        // Index 6 is the email input, 4 the first-name input and 2 the last-name input. Index 8 is
        // load_button and 7 the other button.
        super(bindingComponent, root, 7
            , (TextInputEditText) bindings[6]
            , (TextInputEditText) bindings[4]
            , (TextInputEditText) bindings[2]
            , (Button) bindings[8]
            , (Button) bindings[7]
            );
        // The views' tags are cleared once each view is held in a field.
        this.emailField.setTag(null);
        this.firstNameField.setTag(null);
        this.lastNameField.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.lastNameLayout = (SmartTextInputLayout) bindings[1];
        this.lastNameLayout.setTag(null);
        this.firstNameLayout = (SmartTextInputLayout) bindings[3];
        this.firstNameLayout.setTag(null);
        this.emailLayout = (SmartTextInputLayout) bindings[5];
        this.emailLayout.setTag(null);
        this.saveButton.setTag(null);
        // Links this binding to its root view.
        setRootTag(root);
        // Starting with a full invalidate makes the first executeBindings read every value,
        // register all seven observers and attach the three text watchers.
        invalidateAll();
    }

    /**
     * Sets only bit 0x100 and replaces whatever was pending. Every mask in executeBindings()
     * includes 0x100, so this bit alone rebinds every view. It is also the only bit that attaches
     * the text listeners.
     * The flag field starts at -1 (all bits set) until the constructor calls this.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several
        // invalidations before the pass collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the initial -1; only executeBindings resets the
        // field to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks bit 0x80, which is part of every value mask in executeBindings(). A new model, or
     * null, therefore refreshes all texts, errors and the button. The listeners are not
     * reattached, because they read mViewModel when fired.
     */
    @Override
    public void setViewModel(ContactViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
                mDirtyFlags |= 0x80L;
        }
        // Property listeners are notified before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Routes a change of an observed value to its dirty bit. The ids match the
     * updateLiveDataRegistration(id, value) calls in executeBindings(): 0 first-name error, 1
     * last-name text, 2 email text, 3 last-name error, 4 first-name text, 5 form validity, 6 email
     * error. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFirstNameErrorId((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeLastNameText((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeEmailText((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeLastNameErrorId((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeFirstNameText((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeLoadEnabled((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeEmailErrorId((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler acts only when fieldId is 0 and then sets its own bit: 0x1 here, followed by
     * 0x2, 0x4, 0x8, 0x10, 0x20 and 0x40 in local-id order. Returning true asks the caller for a
     * rebind; any other fieldId leaves the flags unchanged and returns false.
     */
    private boolean onChangeFirstNameErrorId(MutableLiveData<Integer> FirstNameErrorId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLastNameText(MutableLiveData<String> LastNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailText(MutableLiveData<String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLastNameErrorId(MutableLiveData<Integer> LastNameErrorId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstNameText(MutableLiveData<String> FirstNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadEnabled(MutableLiveData<Boolean> LoadEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailErrorId(MutableLiveData<Integer> EmailErrorId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the dirty bits and clears the field under the lock, so bits set while
     * views are being updated wait for the next pass. Bit map: 0x1 first-name error, 0x2 last-name
     * text, 0x4 email text, 0x8 last-name error, 0x10 first-name text, 0x20 form validity, 0x40
     * email error, 0x80 new view model, 0x100 full invalidate. Each per-value mask below joins
     * that value's bit with 0x180, so a new model or a full invalidate refreshes every value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every read in this pass uses the same instance even if
        // setViewModel runs meanwhile.
        ContactViewModel viewModel = mViewModel;
        String viewModelFirstNameText;
        String viewModelLastNameText;
        String viewModelEmailText;
        int viewModelFirstNameErrorId;
        boolean viewModelFirstNameErrorEnabled;
        int viewModelEmailErrorId;
        int viewModelLastNameErrorId;
        boolean viewModelLastNameErrorEnabled;
        boolean viewModelEmailErrorEnabled;
        boolean viewModelLoadEnabled;

        // 0x1ff covers every bit. The else branch only fills defaults, and no view update below
        // uses them, because each update needs a bit from this mask.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x196 is the union of the three text masks, so fieldValues is fetched only when at
            // least one text needs reading. Example: a typed email change sets only 0x4, which
            // passes 0x196 and 0x184 but not 0x182 or 0x190, so only the EMAIL value is read and
            // only emailField is set.
            if ((dirtyFlags & 0x196L) != 0) {
                // read viewModel.fieldValues
                Map<ContactViewModel.ContactField, MutableLiveData<String>> viewModelFieldValues;
                if (viewModel != null) {
                    viewModelFieldValues = viewModel.getFieldValues();
                } else {
                    viewModelFieldValues = null;
                }
                if ((dirtyFlags & 0x182L) != 0) {
                    // read viewModel.fieldValues.get(ContactViewModel.ContactField.LAST_NAME)
                    MutableLiveData<String> viewModelLastNameTextData;
                    if (viewModelFieldValues != null) {
                        viewModelLastNameTextData = viewModelFieldValues.get(ContactViewModel.ContactField.LAST_NAME);
                    } else {
                        viewModelLastNameTextData = null;
                    }
                    // Registering the holder as local field 1 routes its later changes to
                    // onFieldChange. After a new model this points id 1 at the new holder; a null
                    // holder unregisters id 1.
                    updateLiveDataRegistration(1, viewModelLastNameTextData);
                    if (viewModelLastNameTextData != null) {
                        viewModelLastNameText = viewModelLastNameTextData.getValue();
                    } else {
                        viewModelLastNameText = null;
                    }
                } else {
                    // A skipped text stays null, but its setText call below uses the same mask, so
                    // that null is never written to the view.
                    viewModelLastNameText = null;
                }
                if ((dirtyFlags & 0x184L) != 0) {
                    // read viewModel.fieldValues.get(ContactViewModel.ContactField.EMAIL)
                    MutableLiveData<String> viewModelEmailTextData;
                    if (viewModelFieldValues != null) {
                        viewModelEmailTextData = viewModelFieldValues.get(ContactViewModel.ContactField.EMAIL);
                    } else {
                        viewModelEmailTextData = null;
                    }
                    updateLiveDataRegistration(2, viewModelEmailTextData);
                    if (viewModelEmailTextData != null) {
                        viewModelEmailText = viewModelEmailTextData.getValue();
                    } else {
                        viewModelEmailText = null;
                    }
                } else {
                    viewModelEmailText = null;
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    // read viewModel.fieldValues.get(ContactViewModel.ContactField.FIRST_NAME)
                    MutableLiveData<String> viewModelFirstNameTextData;
                    if (viewModelFieldValues != null) {
                        viewModelFirstNameTextData = viewModelFieldValues.get(ContactViewModel.ContactField.FIRST_NAME);
                    } else {
                        viewModelFirstNameTextData = null;
                    }
                    updateLiveDataRegistration(4, viewModelFirstNameTextData);
                    if (viewModelFirstNameTextData != null) {
                        viewModelFirstNameText = viewModelFirstNameTextData.getValue();
                    } else {
                        viewModelFirstNameText = null;
                    }
                } else {
                    viewModelFirstNameText = null;
                }
            } else {
                viewModelFirstNameText = null;
                viewModelEmailText = null;
                viewModelLastNameText = null;
            }
            // 0x1c9 is the union of the three error masks, so fieldErrors is fetched only when at
            // least one error needs reading.
            if ((dirtyFlags & 0x1c9L) != 0) {
                // read viewModel.fieldErrors
                Map<ContactViewModel.ContactField, MutableLiveData<Integer>> viewModelFieldErrors;
                if (viewModel != null) {
                    viewModelFieldErrors = viewModel.getFieldErrors();
                } else {
                    viewModelFieldErrors = null;
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    // read viewModel.fieldErrors.get(ContactViewModel.ContactField.FIRST_NAME)
                    MutableLiveData<Integer> viewModelFirstNameErrorIdData;
                    if (viewModelFieldErrors != null) {
                        viewModelFirstNameErrorIdData = viewModelFieldErrors.get(ContactViewModel.ContactField.FIRST_NAME);
                    } else {
                        viewModelFirstNameErrorIdData = null;
                    }
                    updateLiveDataRegistration(0, viewModelFirstNameErrorIdData);
                    // safeUnbox turns a null holder or a null value into 0. An id of -1 switches
                    // the error off; any other id switches it on and is passed on as the resource.
                    viewModelFirstNameErrorId = ViewDataBinding.safeUnbox(viewModelFirstNameErrorIdData != null ? viewModelFirstNameErrorIdData.getValue() : null);
                    viewModelFirstNameErrorEnabled = (viewModelFirstNameErrorId) != (-1);
                } else {
                    viewModelFirstNameErrorId = 0;
                    viewModelFirstNameErrorEnabled = false;
                }
                if ((dirtyFlags & 0x188L) != 0) {
                    // read viewModel.fieldErrors.get(ContactViewModel.ContactField.LAST_NAME)
                    MutableLiveData<Integer> viewModelLastNameErrorIdData;
                    if (viewModelFieldErrors != null) {
                        viewModelLastNameErrorIdData = viewModelFieldErrors.get(ContactViewModel.ContactField.LAST_NAME);
                    } else {
                        viewModelLastNameErrorIdData = null;
                    }
                    updateLiveDataRegistration(3, viewModelLastNameErrorIdData);
                    viewModelLastNameErrorId = ViewDataBinding.safeUnbox(viewModelLastNameErrorIdData != null ? viewModelLastNameErrorIdData.getValue() : null);
                    viewModelLastNameErrorEnabled = (viewModelLastNameErrorId) != (-1);
                } else {
                    viewModelLastNameErrorId = 0;
                    viewModelLastNameErrorEnabled = false;
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                    // read viewModel.fieldErrors.get(ContactViewModel.ContactField.EMAIL)
                    MutableLiveData<Integer> viewModelEmailErrorIdData;
                    if (viewModelFieldErrors != null) {
                        viewModelEmailErrorIdData = viewModelFieldErrors.get(ContactViewModel.ContactField.EMAIL);
                    } else {
                        viewModelEmailErrorIdData = null;
                    }
                    updateLiveDataRegistration(6, viewModelEmailErrorIdData);
                    viewModelEmailErrorId = ViewDataBinding.safeUnbox(viewModelEmailErrorIdData != null ? viewModelEmailErrorIdData.getValue() : null);
                    viewModelEmailErrorEnabled = (viewModelEmailErrorId) != (-1);
                } else {
                    viewModelEmailErrorId = 0;
                    viewModelEmailErrorEnabled = false;
                }
            } else {
                viewModelLastNameErrorEnabled = false;
                viewModelLastNameErrorId = 0;
                viewModelEmailErrorId = 0;
                viewModelFirstNameErrorId = 0;
                viewModelFirstNameErrorEnabled = false;
                viewModelEmailErrorEnabled = false;
            }
            // 0x1a0 = 0x100 | 0x80 | 0x20. The value comes from getFormValid().
            if ((dirtyFlags & 0x1a0L) != 0) {
                // read viewModel.loadEnabled.value
                MutableLiveData<Boolean> viewModelLoadEnabledData;
                if (viewModel != null) {
                    viewModelLoadEnabledData = viewModel.getFormValid();
                } else {
                    viewModelLoadEnabledData = null;
                }
                // Registering the validity holder as local field 5 means a change sets only bit
                // 0x20. That bit passes 0x1ff and 0x1a0 but neither 0x196 nor 0x1c9, so only this
                // block and the button update run.
                updateLiveDataRegistration(5, viewModelLoadEnabledData);
                // A null holder or a null value unboxes to false, so the button is disabled until
                // the model reports true.
                viewModelLoadEnabled = ViewDataBinding.safeUnbox(viewModelLoadEnabledData != null ? viewModelLoadEnabledData.getValue() : null);
            } else {
                viewModelLoadEnabled = false;
            }
        } else {
            viewModelEmailErrorEnabled = false;
            viewModelFirstNameText = null;
            viewModelEmailText = null;
            viewModelLastNameErrorEnabled = false;
            viewModelLastNameText = null;
            viewModelLastNameErrorId = 0;
            viewModelEmailErrorId = 0;
            viewModelFirstNameErrorId = 0;
            viewModelFirstNameErrorEnabled = false;
            viewModelLoadEnabled = false;
        }
        // Each view update reuses its read mask, so a view is touched only when its value was
        // re-read in this pass.
        if ((dirtyFlags & 0x184L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmailText);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Each field gets one watcher that carries only the inverse listener; the before, on
            // and after callbacks are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameListener);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameField, viewModelFirstNameText);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameField, viewModelLastNameText);
        }
        // The error switch and the resource id share one mask, so each layout always receives both
        // values from the same read.
        if ((dirtyFlags & 0x188L) != 0) {
            ViewBinder.setErrorEnabled(this.lastNameLayout, viewModelLastNameErrorEnabled);
            ViewBinder.setErrorResource(this.lastNameLayout, viewModelLastNameErrorId);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            ViewBinder.setErrorEnabled(this.firstNameLayout, viewModelFirstNameErrorEnabled);
            ViewBinder.setErrorResource(this.firstNameLayout, viewModelFirstNameErrorId);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            ViewBinder.setErrorEnabled(this.emailLayout, viewModelEmailErrorEnabled);
            ViewBinder.setErrorResource(this.emailLayout, viewModelEmailErrorId);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // The save button's enabled state follows the getFormValid() value read above.
            this.saveButton.setEnabled(viewModelLoadEnabled);
        }
    }
}
