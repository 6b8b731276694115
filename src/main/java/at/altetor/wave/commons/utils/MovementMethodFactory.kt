package at.altetor.wave.commons.utils

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/**
 * The movement method of message texts: links in the text open on a tap.
 */
object MovementMethodFactory {
    fun create(): MovementMethod = LinkMovementMethod.getInstance()
}
