package at.altetor.passport.api

import b.b.f_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface PassportApi {
    @GET
    fun getBureaus(@Url url: String = "https://appointments.example/passtermin/internet/PassTerminWcf.svc/GibAlleResourcen"): f_2<PassportLocationResponse>

    /**
     * The leading slash resolves against the host root, dropping any base-URL path.
     */
    @POST("/passtermin/internet/PassTerminWcf.svc/GibAlleTermine")
    fun postForAvailableTimes(@Body request: TermineRequest): f_2<TermineResponse>

    @POST("/passtermin/internet/PassTerminWcf.svc/AddTerminToKalender")
    fun postAppointment(@Body body: AddTerminRequest): f_2<AppointmentResponse>
}
