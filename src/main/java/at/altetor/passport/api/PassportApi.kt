/*
 * Retrofit endpoints for the appointment service: list locations, ask for free times and add an
 * appointment. Each call returns an RxJava Flowable of the decoded reply.
 */
package at.altetor.passport.api

import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface PassportApi {
    @GET
    fun getBureaus(@Url url: String = "https://appointments.example/passtermin/internet/PassTerminWcf.svc/GibAlleResourcen"): Flowable<PassportLocationResponse>

    @POST("/passtermin/internet/PassTerminWcf.svc/GibAlleTermine")
    fun postForAvailableTimes(@Body request: TermineRequest): Flowable<TermineResponse>

    @POST("/passtermin/internet/PassTerminWcf.svc/AddTerminToKalender")
    fun postAppointment(@Body body: AddTerminRequest): Flowable<AppointmentResponse>
}
