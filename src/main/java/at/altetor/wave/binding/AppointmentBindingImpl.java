/*
 * Binds an AppointmentViewModel to an appointment layout. The selected bureau fills the title,
 * subtitle and detail texts, the selected date fills a date text, and the list of dates switches
 * between the appointment list and an empty label. A bit mask records what changed: 0x1 date, 0x2
 * bureau, 0x4 date list, 0x8 new view model and 0x10 full invalidation. setViewModel,
 * invalidateAll and the LiveData callbacks routed through onFieldChange set these bits.
 * executeBindings takes and clears the mask, then re-reads and re-registers only the sources whose
 * bits are set and writes only the views they feed.
 */
package at.altetor.wave.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.altetor.passport.model.Bureau;
import at.altetor.passport.ui.viewmodel.AppointmentViewModel;
import at.gv.wien.wienbot.R;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Date;
import java.util.List;

public class AppointmentBindingImpl extends AppointmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * This table places the change button and the calendar into slots 7 and 8 of the nine-slot
     * array that mapBindings fills. The constructor reads the remaining views from slots 0 to 6.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.change_button, 7);
        sViewsWithIds.put(R.id.calendar_view, 8);
    }

    private final LinearLayout containerLayout;
    private final TextView dateView;
    private final TextView emptyLabel;
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll replaces the mask with 0x10.
     */
    private long mDirtyFlags = -1L;

    public AppointmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AppointmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots, matching the three cases in onFieldChange.
        // The array indexes here must agree with the slots mapBindings filled.
        super(bindingComponent, root, 3
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (MaterialCalendarView) bindings[8]
                , (Button) bindings[7]
                , (RecyclerView) bindings[5]
        );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.detailView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.dateView = (TextView) bindings[4];
        this.dateView.setTag(null);
        this.emptyLabel = (TextView) bindings[6];
        this.emptyLabel.setTag(null);
        this.appointmentList.setTag(null);
        setRootTag(root);
        // Forces a first full bind so every view takes its value from the model, even when the
        // model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x10 is part of every source mask (0x19, 0x1a, 0x1c),
            // so this one bit refreshes all three groups.
            mDirtyFlags = 0x10L;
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
    public void setViewModel(AppointmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is also part of all three source masks, so a new model makes the next bind fetch
            // and re-register every LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the selected date, 1
        // the selected bureau and 2 the selected dates. Returning true marks the binding dirty so
        // a rebind follows; any other slot returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelDate((MutableLiveData<Date>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelDetails((LiveData<Bureau>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelDates((MediatorLiveData<List<Date>>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelDate(MutableLiveData<Date> ViewModelDate, int fieldId) {
        // fieldId 0 means the LiveData value itself changed, and only then is the source's bit
        // set; the two handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDetails(LiveData<Bureau> ViewModelDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDates(MediatorLiveData<List<Date>> ViewModelDates, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask in one locked step means a change that arrives during this
        // pass sets a fresh bit and gets its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDetailSubtitle = null;
        java.lang.String viewModelDetailDetail = null;
        int viewModelDetailSubtitleAndroidVie = 0;
        boolean appointmentListVisible = false;
        java.util.Date viewModelDate = null;
        java.lang.String viewModelDetailTitle = null;
        int viewModelDetailCount = 0;
        boolean viewModelDatesIsEmpty = false;
        Bureau viewModelDetail = null;
        java.util.List<java.util.Date> viewModelDates = null;
        MutableLiveData<java.util.Date> viewModelDate1 = null;
        AppointmentViewModel viewModel = this.viewModel;
        LiveData<Bureau> viewModelDetails = null;
        MediatorLiveData<List<Date>> viewModelDates2 = null;

        // 0x1f covers all five bits. Each inner block then tests its own source bit together with
        // 0x8 and 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelDate1 = viewModel.getSelectedDate();
                }
                // Registering here moves the observer to the current model's date LiveData, so
                // later changes to it come back through onFieldChange slot 0.
                updateLiveDataRegistration(0, viewModelDate1);

                if (viewModelDate1 != null) {
                    viewModelDate = viewModelDate1.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    viewModelDetails = viewModel.getSelectedBureau();
                }
                updateLiveDataRegistration(1, viewModelDetails);

                if (viewModelDetails != null) {
                    viewModelDetail = viewModelDetails.getValue();
                }

                // A null bureau leaves the strings null and the count 0, so the three texts are
                // cleared and the subtitle is hidden.
                if (viewModelDetail != null) {
                    viewModelDetailDetail = viewModelDetail.getDetail();
                    viewModelDetailCount = viewModelDetail.getCount();
                    viewModelDetailTitle = viewModelDetail.getTitle();
                    viewModelDetailSubtitle = viewModelDetail.getSubtitle();
                }

                // the subtitle stays invisible while the count is not positive
                boolean hasCount = viewModelDetailCount > 0;
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= hasCount ? 0x40L : 0x20L;
                }
                // Example: a count of 3 gives VISIBLE, while a count of 0 or less gives INVISIBLE,
                // which keeps the subtitle's space in the layout.
                viewModelDetailSubtitleAndroidVie = hasCount ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    viewModelDates2 = viewModel.getSelectedDates();
                }
                updateLiveDataRegistration(2, viewModelDates2);

                if (viewModelDates2 != null) {
                    viewModelDates = viewModelDates2.getValue();
                }

                // A null list (no model, no LiveData or no value yet) counts as not empty, so the
                // list stays visible and the empty label hidden. An empty list shows the label and
                // hides the list.
                viewModelDatesIsEmpty = viewModelDates != null ? viewModelDates.isEmpty() : false;
                appointmentListVisible = !viewModelDatesIsEmpty;
            }
        }
        // View writes happen after all reads and only for groups whose bits were set, so a change
        // to one source leaves the other views untouched.
        if ((dirtyFlags & 0x1aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelDetailTitle);
            this.subtitleView.setVisibility(viewModelDetailSubtitleAndroidVie);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelDetailSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, viewModelDetailDetail);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The selected date goes to the date view in DATE style, and a missing date is passed
            // on as null.
            at.altetor.passport.ViewBinder.setDateText(this.dateView, viewModelDate, at.altetor.passport.ViewBinder.DateStyle.DATE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            at.altetor.passport.ViewBinder.setVisible(this.emptyLabel, viewModelDatesIsEmpty);
            at.altetor.passport.ViewBinder.setVisible(this.appointmentList, appointmentListVisible);
        }
    }
}
