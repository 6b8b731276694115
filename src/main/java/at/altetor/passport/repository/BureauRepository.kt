/*
 * Connects the passport web service and the local input store to the callers. Network calls return
 * Flowables, and the api conversions map each response into bureaus, free times or a booking
 * result. Input data is saved on the io scheduler and observed through the DAO. An empty table
 * gets a default row inserted.
 */
package at.altetor.passport.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.location.Location
import android.util.Log

import at.altetor.passport.api.PassportApi
import at.altetor.passport.api.toAppointmentRequest
import at.altetor.passport.api.toAvailableTimesRequest
import at.altetor.passport.api.toBureaus
import at.altetor.passport.api.toDateList
import at.altetor.passport.api.toResult
import at.altetor.passport.model.Bureau
import at.altetor.passport.model.Contact
import at.altetor.passport.data.InputData
import at.altetor.passport.data.InputDao
import at.altetor.passport.switchMap
import at.altetor.passport.ui.util.NullableLiveData

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

import com.squareup.moshi.Moshi

import java.util.Date
import java.util.concurrent.Callable

import javax.inject.Inject

class BureauRepository @Inject constructor(
        private val webservice: PassportApi,
        private val inputDataDao: InputDao,
        private val moshi: Moshi) {

    private val tag = BureauRepository::class.java.simpleName

    fun getInputDataDao() = inputDataDao

    /**
     * Emits the response's success flag paired with its message as text.
     */
    fun bookAppointment(bureau: Bureau, contact: Contact, time: Date): Flowable<Pair<Boolean, String>> =
            webservice.postAppointment(contact.toAppointmentRequest(time, bureau)).map { it.toResult() }

    /**
     * Distance is null without a user location or bureau coordinates, and sortedBy places such
     * bureaus first.
     */
    fun loadBureaus(userLocation: Location?) : Flowable<List<Bureau>> = webservice.getBureaus()
            .map { it.toBureaus(userLocation) }
            .map { it.sortedBy { bureau -> bureau.distance } }
    
    /**
     * Keeps only the times of the location equal to this bureau by name and district, or an empty
     * list if it is absent.
     */
    fun loadAvailableTimes(bureau: Bureau, start: Date, end: Date): Flowable<List<Date>> = webservice.postForAvailableTimes(bureau.toAvailableTimesRequest(start, end)).map { it.toDateList(bureau) }
    
    /**
     * Writes the input on io (INSERT OR REPLACE by its version). Errors are only logged under the
     * class tag and are never passed back to the caller.
     */
    fun saveInputData(inputData: InputData) {
        // The Disposable is not kept, so the write cannot be cancelled.
        Single.just(inputData)
                .subscribeOn(Schedulers.io())
                .subscribe({ inputDataDao.insert(it) }, { e ->
                    Log.e(tag, e.message.toString())
                })
    }

    fun getInputData(): LiveData<InputData> = switchMap(inputDataDao.observeInputs()) {
        when {
            // Inserts a default row in the background and meanwhile returns the LiveData from
            // NullableLiveData.create().
            it.isEmpty() -> {
                Completable.fromCallable(Callable {
                    inputDataDao.insert(InputData())
                }).subscribeOn(Schedulers.io()).subscribe()
                NullableLiveData.create()
            }
            else -> MutableLiveData<InputData>().apply { value = it[0] }
        }
    }
}
