/*
 * Lazy log text that gives the node list's length, then prints the list itself.
 */
package at.altetor.wave.feature.messages.answer

import org.w3c.dom.NodeList

internal class ProposedRoutesLog(
        private val proposedRoutes: NodeList
) : () -> String {
    override fun invoke(): String = "proposedRoutes size is ${proposedRoutes.length} proposedRoutes=$proposedRoutes"
}
