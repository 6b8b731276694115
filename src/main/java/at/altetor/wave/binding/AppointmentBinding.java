/*
 * Declares the view handles of an appointment screen: title, subtitle and detail texts, a
 * calendar, a change button and an appointment list. A subclass such as AppointmentBindingImpl
 * fills them from an AppointmentViewModel. The constructor only stores the views it is given. The
 * model lives in a protected field that setViewModel writes and getViewModel returns.
 */
package at.altetor.wave.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import at.altetor.passport.ui.viewmodel.AppointmentViewModel;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public abstract class AppointmentBinding extends ViewDataBinding {
    public final Button changeButton;
    public final RecyclerView appointmentList;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final MaterialCalendarView calendarView;
    protected AppointmentViewModel viewModel;

    protected AppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView titleView,
                                 TextView subtitleView,
                                 TextView detailView,
                                 MaterialCalendarView calendarView,
                                 Button changeButton,
                                 RecyclerView appointmentList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.calendarView = calendarView;
        this.changeButton = changeButton;
        this.appointmentList = appointmentList;
    }

    /**
     * The implementation in AppointmentBindingImpl stores the model, marks all three LiveData
     * sources for re-reading and schedules a rebind.
     */
    public abstract void setViewModel(AppointmentViewModel viewModel);

    public AppointmentViewModel getViewModel() {
        return viewModel;
    }

}
