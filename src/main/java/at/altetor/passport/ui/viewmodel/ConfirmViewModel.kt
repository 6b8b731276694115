/*
 * Reads the saved booking input and exposes its contact, bureau and date for the confirmation
 * screen, then books the appointment through the repository. Callers run validateAndConfirm and,
 * after a successful booking, call onSubmitSuccess, which clears loading and sets submitted.
 */
package at.altetor.passport.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import at.altetor.passport.api.DateConverter
import at.altetor.passport.model.Bureau
import at.altetor.passport.model.Contact
import at.altetor.passport.data.InputData
import at.altetor.passport.map
import at.altetor.passport.repository.BureauRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import javax.inject.Inject

class ConfirmViewModel @Inject constructor(
    private val bureauRepo: BureauRepository
) : ViewModel() {
    private val tag = ConfirmViewModel::class.java.simpleName
    val input: LiveData<InputData> = bureauRepo.getInputData()
    /**
     * Each view reads input.value, which is the same value the map receives, and a missing part
     * gives null.
     */
    val contact: LiveData<Contact?> = input.map { input.value?.contact }
    val bureau: LiveData<Bureau?> = input.map { input.value?.bureau }
    val date: LiveData<Date?> = input.map { input.value?.selectedTime?.let { DateConverter.toDate(it) } }
    val submitted: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    private val disposables = CompositeDisposable()

    /**
     * All three parts must be present. Otherwise no request is made, and a Single holding false
     * and a fixed message is returned. The booking stream's first item becomes the result, and
     * firstOrError turns an empty stream into an error.
     */
    fun validateAndConfirm(): Single<Pair<Boolean, String>> {
        return if (bureau.value != null && contact.value != null && date.value != null) {
            // loading is raised here and lowered only by onSubmitSuccess.
            loading.postValue(true)
            bureauRepo.bookAppointment(bureau.value!!, contact.value!!, date.value!!).firstOrError()
        } else {
            Single.just(Pair(false, "Bitte Daten prüfen"))
        }
    }

    fun onSubmitSuccess() {
        loading.postValue(false)
        submitted.postValue(true)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override fun toString(): String {
        return "ConfirmViewModel(contact=${contact.value}, selectedBureau=${bureau.value}, date=${date.value})"
    }
}
