/*
 * Formats the first element of results, which must exist and be a String or null.
 */
package at.altetor.wave.feature.messages.fragments

import java.util.ArrayList

internal class PartialResultLabel(private val results: ArrayList<*>) : () -> String
{
    override fun invoke(): String = "===>>> Got partial result: ${results[0] as String?}"
}
