/*
 * Drives an appointment screen: a calendar that highlights available dates, a bureau chooser and a
 * horizontal list of time slots, all fed from an activity-scoped AppointmentViewModel. LiveData
 * from the view model updates the views, and user input is posted back into that same view model.
 * Each change to the selected dates passes through a debounced subject into checkCalendarConsumer,
 * which merges those dates with events from CalendarHelper and fills the slot adapter. A
 * GoogleApiClient, connected shortly after setup, asks for location permission and one location
 * fix, and whether a location exists decides how the bureau is chosen. Every Rx subscription goes
 * into one CompositeDisposable that is disposed in onDestroyView.
 */
package at.altetor.passport.ui

import android.arch.lifecycle.ViewModelProviders
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.altetor.passport.di.Injectable
import at.altetor.passport.ui.adapters.AppointmentAdapter
import at.altetor.passport.ui.adapters.BureauAdapter
import at.altetor.passport.ui.util.CalendarHelper
import at.altetor.passport.ui.util.DialogHelper
import at.altetor.passport.ui.util.HighlightDecorator
import at.altetor.passport.ui.util.SpacingItemDecoration
import at.altetor.passport.ui.util.TodayDecorator
import at.altetor.passport.ui.viewmodel.AppointmentViewModel
import at.altetor.passport.observe
import at.altetor.passport.observeValue
import at.altetor.passport.addTo
import at.altetor.wave.binding.AppointmentBinding
import at.gv.wien.wienbot.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.prolificinteractive.materialcalendarview.CalendarDay
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.onClick
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The two GoogleApiClient listener interfaces let the builder in onActivityCreated pass this
 * fragment for both connection callbacks and failure reporting.
 */
class AppointmentFragment : Fragment(), Injectable, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: AppointmentViewModel
    private lateinit var binding: AppointmentBinding
    /**
     * Stays null until onActivityCreated builds the client; updateLocation treats null as having
     * no location.
     */
    var googleApiClient: GoogleApiClient? = null
        private set
    private val TAG = AppointmentFragment::class.java.simpleName
    /**
     * Takes each new list of selected dates so that a quick burst of changes triggers only one
     * calendar load.
     */
    private val mCheckCalendarSubject = PublishSubject.create<List<Date>>()
    private val disposables = CompositeDisposable()
    /**
     * The same adapter instance is filled by the bureaus observer and shown by both bureau
     * dialogs, so the dialogs always list the latest bureaus.
     */
    private val bureauAdapter = BureauAdapter()
    private val mAppointmentAdapter = AppointmentAdapter()

    companion object {
        fun newInstance(): AppointmentFragment {
            return AppointmentFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so onActivityCreated depends on this having run first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_appointment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity!!
        // Scoping to the activity means other components of the same activity that ask this way
        // get the same view model instance.
        viewModel = ViewModelProviders.of(activity, viewModelFactory).get(AppointmentViewModel::class.java)
        with(binding) {
            // Without a lifecycle owner, LiveData expressions in the layout would not update.
            lifecycleOwner = this@AppointmentFragment
            viewModel = this@AppointmentFragment.viewModel
        }
        // enableAutoManage ties connect and disconnect to the activity lifecycle and sends
        // connection failures to onConnectionFailed.
        googleApiClient = GoogleApiClient.Builder(activity)
            .enableAutoManage(activity, this)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()

        val today = CalendarDay.today()
        with(binding.calendarView) {
            // Navigation stops at the first day of today's month, for example the 1st when today
            // is the 17th.
            state().edit().setMinimumDate(CalendarDay.from(today.year, today.month, 1)).commit()
            addDecorator(TodayDecorator())
        }
        // Falls back to red when the fragment has no context.
        val color = context?.let { ContextCompat.getColor(it, R.color.colorPrimaryDark) } ?: Color.RED
        val highlightDecorator = HighlightDecorator(color)
        binding.calendarView.addDecorator(highlightDecorator)

        // debounce emits on a background scheduler, so observeOn moves the result back to the main
        // thread before the consumer touches the adapter. For example, emissions at 0 ms and 150
        // ms yield only the second one, at about 350 ms.
        mCheckCalendarSubject.debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(checkCalendarConsumer)
            .addTo(disposables)

        viewModel.bureaus.observe(this) {
            if(it != null) {
                with(bureauAdapter) {
                    bureaus.clear()
                    bureaus.addAll(it)
                    notifyDataSetChanged()
                }
                // With no location, the user picks a bureau in a dialog. indexOf gives -1 if that
                // bureau has since left the list.
                if(viewModel.lastLocation.value == null) {
                    context?.let {
                        DialogHelper.showBureauList(it, bureauAdapter, layoutInflater).subscribe { bureau ->
                            viewModel.bureaus.value?.let { bureaus ->
                                viewModel.selectionIndex.postValue(bureaus.indexOf(bureau))
                            }
                        }?.addTo(disposables)
                    }
                } else {
                    // With a location, the input's bureau is preselected. Index 0 (the nearest) is
                    // used when the input or its bureau is null or no longer in the list.
                    viewModel.input.value?.bureau?.let { bureau ->
                        val index = it.indexOf(bureau)
                        // For example, a bureau missing from the new list gives index -1, which is
                        // coerced to 0.
                        viewModel.selectionIndex.postValue(index.coerceAtLeast(0))
                    } ?: viewModel.selectionIndex.postValue(0)
                }
            }
        }

        viewModel.availableDates.observe(this) {
            it?.let {
                // Past dates are dropped even though the calendar allows the whole month. If today
                // is the 17th, an available 10th is not highlighted but the 20th is.
                val calendarDays = it.map { CalendarDay.from(it) }.filter { !it.isBefore(today) }
                highlightDecorator.updateDays(calendarDays)
                // The decorator's days change in place, so the calendar has to be told to redraw.
                binding.calendarView.invalidateDecorators()
            }
        }

        viewModel.selectedDates.observe(this) {
            it?.let {
                // Sent through the debounced subject rather than loaded right away.
                mCheckCalendarSubject.onNext(it)
            }
        }

        setupTimeRecycler()

        binding.changeButton.onClick {
            context?.let { context ->
                DialogHelper.showBureauList(context, bureauAdapter, layoutInflater).subscribe { bureau ->
                    viewModel.bureaus.value?.let { bureaus ->
                        viewModel.selectionIndex.postValue(bureaus.indexOf(bureau))
                    }
                }?.addTo(disposables)
            }
        }

        binding.calendarView.setOnDateChangedListener { _, date, _ ->
            viewModel.selectedDate.postValue(date.date)
        }
        // startDate only moves forward, so paging back to an earlier month leaves it unchanged.
        binding.calendarView.setOnMonthChangedListener { _, day ->
            if(day.date > viewModel.startDate.value)
                viewModel.startDate.postValue(day.date)
        }

        viewModel.selectedDate.observeValue(this) {
            // A null selection shows the current date.
            binding.calendarView.setSelectedDate(CalendarDay.from(it ?: Date()))
        }

        // Location lookup starts after a 300 ms delay. Because the timer is in disposables, it is
        // cancelled if the view is destroyed first.
        Completable.timer(300, TimeUnit.MILLISECONDS).subscribe {
            updateLocation()
        }.addTo(disposables)
    }

    override fun onDestroyView() {
        // This ends the dialog, debounce, slot-selection, timer and calendar-load subscriptions
        // together.
        disposables.dispose()
        super.onDestroyView()
    }

    private fun setupTimeRecycler() {
        with(binding.appointmentList) {
            adapter = mAppointmentAdapter
            layoutManager = LinearLayoutManager(this@AppointmentFragment.context, LinearLayoutManager.HORIZONTAL, false)
            this@AppointmentFragment.context?.let {
                binding.appointmentList.addItemDecoration(SpacingItemDecoration(it, R.dimen.recycler_spacing))
            }
        }

        mAppointmentAdapter.getSelectionObservable()
            .subscribe {
                // The slot's date, the pair's first value, is posted before either activity
                // starts.
                viewModel.selectedDate.postValue(it.first)
                viewModel.input.value?.contact?.let {
                    // Only an existing, complete contact leads to ConfirmActivity. An incomplete
                    // or missing contact falls through to ContactActivity.
                    if(it.isComplete()) {
                        // Launched through the activity with request code 100, so the result goes
                        // to the activity's onActivityResult, not to this fragment.
                        activity?.startActivityForResult(Intent(context, ConfirmActivity::class.java), 100)
                        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.no_change)
                        return@subscribe
                    }
                }
                activity?.startActivityForResult(Intent(context, ContactActivity::class.java), 100)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.no_change)
            }.addTo(disposables)
    }

    /**
     * As a property initializer, this runs at construction, so it already exists when
     * onActivityCreated subscribes it.
     */
    private val checkCalendarConsumer: Consumer<List<Date>> = Consumer { list ->
        list?.run {
            // Slots are cleared at once for an empty list, but the load below still runs.
            if(list.isEmpty()) {
                mAppointmentAdapter.appointments.clear()
                mAppointmentAdapter.notifyDataSetChanged()
            }
            activity?.let {
                // Requires selectedDate to hold a value; the !! throws otherwise.
                val date = viewModel.selectedDate.value!!
                CalendarHelper.loadCalendarEvents(it, date).map {
                    // With no calendar events, every date is paired with null, so two dates give
                    // (d1, null) and (d2, null).
                    if(it.isEmpty()) list.map {
                        Pair(it, null)
                    } else {
                        CalendarHelper.mergeAppointments(list, it)
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mAppointmentAdapter.appointments.clear()
                    mAppointmentAdapter.appointments.addAll(it)
                    mAppointmentAdapter.notifyDataSetChanged()
                }, {
                    // On error the adapter keeps its previous slots; only a log line is written.
                    Log.e(TAG, it.message)
                }).addTo(disposables)
            }
        }
    }

    private fun updateLocation() {
        googleApiClient?.let {
            // connect leads to onConnected or onConnectionFailed.
            it.connect()
        } ?: clearLocation()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // A null location makes the bureaus observer fall back to the dialog.
        clearLocation()
    }

    override fun onConnected(bundle: Bundle?) {
        activity?.let {
            // Location is requested only if permission is granted. One high-accuracy update is
            // asked for, and denial clears the location.
            DialogHelper.requestLocationPermission(it).subscribe {
                if(it) {
                    val request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setNumUpdates(1)
                    LocationServices.FusedLocationApi
                        .requestLocationUpdates(googleApiClient, request, LocationListener { location ->
                            viewModel.lastLocation.postValue(location)
                        })
                } else {
                    clearLocation()
                }
            }.addTo(disposables)
        }
    }

    private fun clearLocation() {
        viewModel.lastLocation.postValue(null)
    }

    /**
     * A suspension leaves the last posted location untouched.
     */
    override fun onConnectionSuspended(cause: Int) {
    }
}
