/*
 * Builds the OkHttp client and the Moshi-backed Retrofit for the Wit API. Interceptors run in the
 * order they are added: proxy rewrite, then Authorization header, then logging. So the log shows
 * the final URL and the header.
 */
package at.altetor.wave.di

import at.altetor.wave.AppConfig
import at.altetor.wave.api.AndroidLocationAdapter
import at.altetor.wave.api.proxy.ProxyInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import javax.inject.Singleton

/**
 * The HTTP client and Retrofit of the NLU (Wit) endpoint; every request carries the server token.
 */
@Module
class HttpModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(ProxyInterceptor())
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $WIT_TOKEN").build()) }
            .addInterceptor(HttpLoggingInterceptor().setLevel(AppConfig.getLogLevel()))
            .build()

    /**
     * Moshi prefers adapters added earlier, so Location uses AndroidLocationAdapter's form rather
     * than the reflective Kotlin adapter.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl("https://api.wit.ai/")
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
                    .add(AndroidLocationAdapter())
                    .add(KotlinJsonAdapterFactory())
                    .build()))
            .build()

    companion object {
        const val WIT_TOKEN = "YOUR_WIT_SERVER_TOKEN"
    }
}
