/*
 * Receives message taps from the delegates and supplies the hosting activity.
 */
package at.altetor.wave.feature.messages.actions

import android.support.v4.app.FragmentActivity

interface MessageActionListener {
    fun onMessageClick(messageContent: Any)
    fun getHostActivity(): FragmentActivity
}
