/*
 * Dagger component with singleton scope whose inject methods fill the fields of MessageAnswerer
 * and MessagesFragment.
 */
package at.altetor.wave.di2

import at.altetor.wave.feature.messages.answer.MessageAnswerer
import at.altetor.wave.feature.messages.fragments.MessagesFragment

import javax.inject.Singleton

@Singleton
interface MessagesComponent {
    fun inject(messageAnswerer: MessageAnswerer)
    fun inject(messagesFragment: MessagesFragment)
}
