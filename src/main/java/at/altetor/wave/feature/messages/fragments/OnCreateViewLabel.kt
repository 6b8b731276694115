/*
 * Supplies the fixed label "onCreateView" each time it is invoked.
 */
package at.altetor.wave.feature.messages.fragments

internal object OnCreateViewLabel : () -> String
{
    override fun invoke(): String = "onCreateView"
}
