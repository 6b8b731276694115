package at.altetor.passport.di.network

import android.arch.persistence.room.Room
import android.content.Context
import at.altetor.passport.api.PassportApi
import at.altetor.passport.data.AppDatabase
import at.altetor.passport.data.InputDao
import at.altetor.wave.api.proxy.ProxyInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The passport service client and the Room database of the remembered inputs.
 */
object NetworkModule {
    @JvmStatic
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().addInterceptor(ProxyInterceptor()).build()

    /**
     * The Kotlin adapter reads the @Json names of the data classes' constructor parameters.
     */
    @JvmStatic
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * The host of the service; PassportApi's paths are absolute.
     */
    @JvmStatic
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
            .baseUrl("https://appointments.example/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    @JvmStatic
    fun provideWebservice(retrofit: Retrofit): PassportApi = retrofit.create(PassportApi::class.java)

    @JvmStatic
    fun provideDatabase(app: Context): AppDatabase = Room.databaseBuilder(app, AppDatabase::class.java, "passport.db").build()

    @JvmStatic
    fun provideAppointmentDao(database: AppDatabase): InputDao = database.inputDao()
}
