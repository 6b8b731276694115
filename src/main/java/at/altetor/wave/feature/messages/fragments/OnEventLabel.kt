/*
 * Supplies the fixed label "onEvent" each time it is invoked.
 */
package at.altetor.wave.feature.messages.fragments

internal object OnEventLabel : () -> String
{
    override fun invoke(): String = "onEvent"
}
