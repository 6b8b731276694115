/*
 * Keeps the appointment screen's choices (location, bureau index, day) and derives from them the
 * bureau list, the chosen bureau, the bookable times and the times on the chosen day. A new
 * location reloads bureaus, and the index picks one of them. The chosen bureau or a new start date
 * reloads times into availableDates, which selectedDates cuts down to the selected day. Each
 * non-null bureau or date change writes the selection back to the repository's input, and
 * onCleared removes the forever observers added in init and cancels pending loads.
 */
package at.altetor.passport.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.location.Location
import android.util.Log
import at.altetor.passport.api.DateConverter
import at.altetor.passport.model.Bureau
import at.altetor.passport.data.InputData
import at.altetor.passport.addTo
import at.altetor.passport.isSameDay
import at.altetor.passport.map
import at.altetor.passport.repository.BureauRepository
import at.altetor.passport.startOfDay
import at.altetor.passport.switchMap
import at.altetor.passport.toLiveData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class AppointmentViewModel @Inject constructor(val bureauRepo: BureauRepository) : ViewModel() {
    private val tag = AppointmentViewModel::class.java.simpleName
    /**
     * The bureau list is derived only from this value, so bureaus are queried only after a
     * location has been set.
     */
    val lastLocation: MutableLiveData<Location> = MutableLiveData()
    val input: LiveData<InputData> = bureauRepo.getInputData()
    val selectionIndex: MutableLiveData<Int> = MutableLiveData()
    val selectedDate: MutableLiveData<Date> = MutableLiveData()
    val startDate: MutableLiveData<Date> = MutableLiveData()
    val bureaus: LiveData<List<Bureau>?>
    val selectedBureau: LiveData<Bureau?>
    val availableDates: MediatorLiveData<List<Date>>
    val selectedDates: MediatorLiveData<List<Date>>
    /**
     * Collects every times request so that onCleared can cancel the ones still running.
     */
    private val disposables = CompositeDisposable()
    private val inputLog = Observer<InputData> { Log.d(tag, " lastInput $it") }
    private val dateLog = Observer<Date> { Log.d(tag, "dateSelected $it") }
    /**
     * Null dates and bureaus are skipped, so clearing a selection never writes to the repository.
     */
    private val dateSubmit = Observer<Date> { it?.run { submitInput() } }
    private val bureauSubmit = Observer<Bureau?> { it?.run { submitInput() } }

    init {
        // Index 0 picks the first bureau of whatever list is loaded.
        selectionIndex.value = 0
        // Restores the saved time only if the input already has a value when the model is built,
        // and falls back to now otherwise. Both dates are set before the derived data below is
        // wired up, so the first loads see them.
        selectedDate.value = input.value?.selectedTime
                ?.let { DateConverter.toDate(it) }
            ?: java.util.Date()
        // The times search starts at midnight of that day. For example, a saved 14:30 time gives
        // 00:00 of the same day.
        startDate.value = input.value?.selectedTime
                ?.let { DateConverter.toDate(it) }
                ?.let { startOfDay(it) }
            ?: startOfDay(java.util.Date())
        // Each location runs a fresh bureau query off the main thread. A failing query ends with
        // no value instead of an error.
        bureaus = lastLocation.switchMap {
            bureauRepo.loadBureaus(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Flowable.empty())
                .toLiveData()
        }
        selectedBureau = selectionIndex.map {
            // With no list loaded yet, or an index outside it (an empty list), the bureau is null.
            bureaus.value?.getOrNull(it)
        }
        // Reloaded from two triggers: a new chosen bureau (used with the current start date) or a
        // new start date (used with the current bureau).
        availableDates = MediatorLiveData<List<Date>>().apply {
            addSource(selectedBureau, AvailableDatesLoader(this, this@AppointmentViewModel))
            addSource(startDate, StartDateObserver(this, this@AppointmentViewModel))
        }
        // Recomputed when either the day or the times list changes, so it matches whichever of the
        // two was set last.
        selectedDates = MediatorLiveData<List<Date>>().apply {
            addSource(selectedDate, SelectedDayFilter(this, this@AppointmentViewModel))
            addSource(availableDates, AvailableDayFilter(this, this@AppointmentViewModel))
        }
        // observeForever keeps these running without a lifecycle owner. Because selectedDate
        // already holds a value, dateSubmit runs once right here, and submitInput does nothing
        // while input has no value.
        input.observeForever(inputLog)
        selectedDate.observeForever(dateLog)
        selectedDate.observeForever(dateSubmit)
        selectedBureau.observeForever(bureauSubmit)
    }

    override fun onCleared() {
        input.removeObserver(inputLog)
        selectedDate.removeObserver(dateLog)
        selectedDate.removeObserver(dateSubmit)
        selectedBureau.removeObserver(bureauSubmit)
        disposables.dispose()
    }

    // Stores the current bureau and date selection in the repository's input.
    private fun submitInput() = input.value?.let {
        // The loaded InputData object is changed in place before it is saved. The time is stored
        // as an ISO 8601 string, or as null when no date is set.
        bureauRepo.saveInputData(it.apply {
            bureau = selectedBureau.value
            selectedTime = selectedDate.value?.run(DateConverter::toIso8601)
        })
    }

    /**
     * Loads bookable times whenever the chosen bureau changes, and a null bureau clears the list
     * at once.
     */
    private class AvailableDatesLoader(
        private val target: MediatorLiveData<List<Date>>,
        private val model: AppointmentViewModel
    ) : Observer<Bureau?> {
        override fun onChanged(bureau: Bureau?) {
            if (bureau == null) {
                target.postValue(emptyList())
                return
            }
            // Passes the bureau, the current moment and the start date, which falls back to
            // today's midnight if unset. Any load error is turned into an empty list.
            model.bureauRepo.loadAvailableTimes(
                bureau,
                java.util.Date(),
                model.startDate.value ?: startOfDay(java.util.Date())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Flowable.just(emptyList()))
                .subscribe {
                    target.postValue(it)
                }.addTo(model.disposables)
        }
    }

    /**
     * Reloads times for the already chosen bureau when the start date changes. With no date or no
     * bureau, the list is emptied.
     */
    private class StartDateObserver(
        private val target: MediatorLiveData<List<Date>>,
        private val model: AppointmentViewModel
    ) : Observer<Date> {
        override fun onChanged(date: Date?) {
            if (date == null) {
                target.postValue(emptyList())
                return
            }
            model.selectedBureau.value?.apply {
                model.bureauRepo.loadAvailableTimes(
                    this,
                    java.util.Date(),
                    date
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(Flowable.just(emptyList()))
                    .subscribe {
                        target.postValue(it)
                    }.addTo(model.disposables)
            } ?: target.postValue(emptyList())
        }
    }

    private class SelectedDayFilter(
        private val target: MediatorLiveData<List<Date>>,
        private val model: AppointmentViewModel
    ) : Observer<Date> {
        /**
         * Keeps only the times on the selected date's calendar day. For example, with two times on
         * that day and one on the next, only the two are kept, and with no times loaded yet the
         * result is an empty list.
         */
        override fun onChanged(date: Date?) {
            target.value = model.availableDates.value?.let {
                val selectedDay = Calendar.getInstance()
                selectedDay.time = date
                it.filter { available -> selectedDay.isSameDay(available) }
            } ?: emptyList()
        }
    }

    private class AvailableDayFilter(
        private val target: MediatorLiveData<List<Date>>,
        private val model: AppointmentViewModel
    ) : Observer<List<Date>> {
        /**
         * Works like SelectedDayFilter but is triggered by a new times list, which it filters by
         * the current selectedDate.
         */
        override fun onChanged(dates: List<Date>?) {
            target.value = dates?.let {
                val selectedDay = Calendar.getInstance()
                selectedDay.time = model.selectedDate.value
                it.filter { available -> selectedDay.isSameDay(available) }
            } ?: emptyList()
        }
    }
}
