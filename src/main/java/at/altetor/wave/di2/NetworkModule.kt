/*
 * Dagger module that wires the message stack. A Retrofit instance creates WitRetrofitAPI, which
 * backs WitMessageServiceImpl. MessageProcessor is built from MessageRepository and Context. Each
 * of these is a singleton.
 */
package at.altetor.wave.di2

import android.content.Context

import at.altetor.wave.api.WitMessageService
import at.altetor.wave.api.WitMessageServiceImpl
import at.altetor.wave.api.WitRetrofitAPI
import at.altetor.wave.feature.messages.MessageProcessor
import at.altetor.wave.feature.messages.MessageRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideWitMessageService(witApi: WitRetrofitAPI): WitMessageService = WitMessageServiceImpl(witApi)

    /**
     * This needs a Retrofit binding in the graph; create builds the interface's implementation at
     * runtime.
     */
    @Provides
    @Singleton
    fun provideWitApi(retrofit: Retrofit): WitRetrofitAPI = retrofit.create(WitRetrofitAPI::class.java)

    /**
     * The inferred return type, MessageProcessor, is the bound type.
     */
    @Provides
    @Singleton
    fun provideMessagesManager(witManager: MessageRepository, context: Context) = MessageProcessor(witManager, context)
}
