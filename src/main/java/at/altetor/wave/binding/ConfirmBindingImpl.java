/*
 * Binds a ConfirmViewModel to a confirmation layout. The contact fills a title text, the bureau
 * fills a multi-line text and the appointment date fills a time text. The loading flag drives the
 * confirm button's enabled state and a progress bar, and the submitted flag picks the button label
 * and a status icon; the two further icons depend on both flags. Each LiveData source has a dirty
 * bit: 0x1 contact, 0x2 loading, 0x4 date, 0x8 bureau and 0x10 submitted, with 0x20 for a new view
 * model and 0x40 for full invalidation. executeBindings swaps the mask out under the lock, reads
 * only the flagged sources, derives the values, then writes the views each group feeds.
 */
package at.altetor.wave.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import at.altetor.passport.model.Bureau;
import at.altetor.passport.model.Contact;
import at.altetor.passport.ui.viewmodel.ConfirmViewModel;
import at.gv.wien.wienbot.R;

import java.util.Date;

public class ConfirmBindingImpl extends ConfirmBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id; the constructor reads all nine slots that mapBindings fills
        // by position.
        sViewsWithIds = null;
    }

    private final ScrollView scrollContainer;
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final ImageView statusIcon;
    private final TextView dateView;
    private final TextView titleView;
    private final TextView timeView;
    /**
     * Starts with all bits set, so a pending bind is reported until the first executeBindings; the
     * constructor's invalidateAll narrows the mask to 0x40.
     */
    private long mDirtyFlags = -1L;

    public ConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed slots, matching the five cases in onFieldChange.
        super(bindingComponent, root, 5
                , (Button) bindings[8]
                , (ImageView) bindings[5]
        );
        this.confirmButton.setTag(null);
        this.iconImage.setTag(null);
        this.scrollContainer = (ScrollView) bindings[0];
        this.scrollContainer.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.statusIcon = (ImageView) bindings[3];
        this.statusIcon.setTag(null);
        this.dateView = (TextView) bindings[6];
        this.dateView.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.timeView = (TextView) bindings[7];
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask tested in executeBindings (0x61, 0x62, 0x64, 0x68, 0x70,
            // 0x72), so this bit alone refreshes every view.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ConfirmViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is likewise in every one of those masks, so a new model re-fetches and
            // re-registers all five LiveData sources.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registrations in executeBindings: 0 getContact, 1 getLoading, 2
        // getDate, 3 getBureau, 4 getSubmitted. Each handler sets that slot's bit when fieldId is
        // 0, meaning the value changed. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelTitle((LiveData<Contact>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelDateTime((LiveData<java.util.Date>) object, fieldId);
            }
            case 3: {
                return onChangeViewModelAppointment((LiveData<Bureau>) object, fieldId);
            }
            case 4: {
                return onChangeViewModelLoading((MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelTitle(LiveData<Contact> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEnabled(MutableLiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDateTime(LiveData<java.util.Date> ViewModelDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAppointment(LiveData<Bureau> ViewModelAppointment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing together means changes arriving during this pass set new bits
            // and schedule their own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSubmittedButtonTitle = null;
        java.lang.String viewModelBureauDetail = null;
        boolean viewModelSubmitted = false;
        java.util.Date viewModelDateTime = null;
        boolean iconImageVisible = false;
        java.lang.String viewModelContactFirstNam = null;
        boolean confirmButtonEnabled = false;
        java.lang.String viewModelBureauSubtitl = null;
        java.lang.Boolean viewModelEnabledJavaL = null;
        MutableLiveData<java.lang.Boolean> viewModelEnabled = null;
        Bureau viewModelBureau = null;
        java.lang.String viewModelContactLastName = null;
        MutableLiveData<java.lang.Boolean> viewModelSubmitted1 = null;
        java.lang.String viewModelFullTitle = null;
        java.lang.String viewModelBureauAddress = null;
        java.lang.String viewModelDetailOnNewlines = null;
        Contact viewModelContact1 = null;
        LiveData<Date> viewModelDateTime1 = null;
        boolean viewModelEnabledJavaLangBoolean = false;
        LiveData<Bureau> viewModelAppointment = null;
        java.lang.String viewModelContactEmail = null;
        LiveData<Contact> viewModelTitle = null;
        java.lang.String viewModelFullTitleAndroi = null;
        ConfirmViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getContact();
                }
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelContact1 = viewModelTitle.getValue();
                }

                if (viewModelContact1 != null) {
                    viewModelContactEmail = viewModelContact1.getEmail();
                    viewModelContactLastName = viewModelContact1.getLastName();
                    viewModelContactFirstNam = viewModelContact1.getFirstName();
                }

                // The title is first name, a space, last name, a newline, then the e-mail. Without
                // a contact each part is null, and Java string concatenation writes each one as
                // the text null.
                viewModelFullTitle = viewModelContactFirstNam + " " + viewModelContactLastName;
                viewModelFullTitleAndroi = viewModelFullTitle + '\n';
                viewModelFullTitle = viewModelFullTitleAndroi + viewModelContactEmail;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    viewModelEnabled = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, viewModelEnabled);

                if (viewModelEnabled != null) {
                    viewModelEnabledJavaL = viewModelEnabled.getValue();
                }

                // safeUnbox turns a null loading value into false. Example: loading true disables
                // the button, and loading false or null enables it.
                viewModelEnabledJavaLangBoolean = ViewDataBinding.safeUnbox(viewModelEnabledJavaL);
                iconImageVisible = !viewModelEnabledJavaLangBoolean;
                confirmButtonEnabled = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(iconImageVisible));
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    viewModelDateTime1 = viewModel.getDate();
                }
                updateLiveDataRegistration(2, viewModelDateTime1);

                if (viewModelDateTime1 != null) {
                    viewModelDateTime = viewModelDateTime1.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    viewModelAppointment = viewModel.getBureau();
                }
                updateLiveDataRegistration(3, viewModelAppointment);

                if (viewModelAppointment != null) {
                    viewModelBureau = viewModelAppointment.getValue();
                }

                if (viewModelBureau != null) {
                    viewModelBureauSubtitl = viewModelBureau.getSubtitle();
                    viewModelBureauAddress = viewModelBureau.getAddress();
                    viewModelBureauDetail = viewModelBureau.getDetail();
                }

                // The bureau text is detail, subtitle and address on three lines joined by
                // newlines. A missing bureau or field is concatenated as the text null.
                viewModelBureauDetail = viewModelBureauDetail + '\n';
                viewModelBureauDetail = viewModelBureauDetail + viewModelBureauSubtitl;
                viewModelDetailOnNewlines = viewModelBureauDetail + '\n';
                viewModelBureauDetail = viewModelDetailOnNewlines + viewModelBureauAddress;
            }
            // This mask includes the loading bit 0x2 as well as submitted, because the visibility
            // of the two icons below depends on both flags.
            if ((dirtyFlags & 0x72L) != 0) {
                if (viewModel != null) {
                    viewModelSubmitted1 = viewModel.getSubmitted();
                }
                updateLiveDataRegistration(4, viewModelSubmitted1);

                viewModelSubmitted = ViewDataBinding.safeUnbox(viewModelSubmitted1 != null ? viewModelSubmitted1.getValue() : null);

                // 0x80 marks the not-submitted case, which the loading read below relies on, and
                // 0x100 marks submitted.
                if ((dirtyFlags & 0x72L) != 0) {
                    if (viewModelSubmitted) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    dirtyFlags |= viewModelSubmitted ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    // The label depends only on submitted, so it is chosen when 0x40, 0x20 or 0x10
                    // is set. Submitted picks confirm_save_to_calendar, otherwise confirm_reserve.
                    viewModelSubmittedButtonTitle = this.confirmButton.getResources().getString(viewModelSubmitted
                            ? R.string.confirm_save_to_calendar
                            : R.string.confirm_reserve);
                }
            }
        }
        // When only the submitted bit changed, the loading block above was skipped, so loading is
        // fetched here to work out icon visibility, reusing registration slot 1.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                viewModelEnabled = viewModel.getLoading();
            }
            updateLiveDataRegistration(1, viewModelEnabled);
            viewModelEnabledJavaLangBoolean = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : viewModelEnabledJavaL);
            iconImageVisible = !viewModelEnabledJavaLangBoolean;
        }
        // the icons only show while not yet submitted and not loading
        long submittedFlags = dirtyFlags & 0x72L;
        // When neither flag group changed, the value is not written below. Otherwise submitted
        // true forces false, and the 0x80 branch has already set it to the inverse of loading.
        // Example: not submitted with loading null gives visible.
        if (submittedFlags == 0 || viewModelSubmitted) {
            iconImageVisible = false;
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The button is enabled exactly when loading is false or null, and the progress bar
            // shows only while loading is true.
            this.confirmButton.setEnabled(confirmButtonEnabled);
            at.altetor.passport.ViewBinder.setVisible(this.progressBar, viewModelEnabledJavaLangBoolean);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, viewModelSubmittedButtonTitle);
            // The status icon shows once submitted, the opposite of the two icons written below.
            at.altetor.passport.ViewBinder.setVisible(this.statusIcon, viewModelSubmitted);
        }
        // Both icons get the same value and are written only when submitted or loading could have
        // changed.
        if (submittedFlags != 0) {
            at.altetor.passport.ViewBinder.setVisible(this.iconImage, iconImageVisible);
            at.altetor.passport.ViewBinder.setVisible(this.iconView, iconImageVisible);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelFullTitle);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, viewModelBureauDetail);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The appointment date is written to timeView in DATE_TIME style, while dateView above
            // holds the bureau text.
            at.altetor.passport.ViewBinder.setDateText(this.timeView, viewModelDateTime, at.altetor.passport.ViewBinder.DateStyle.DATE_TIME);
        }
    }
}
