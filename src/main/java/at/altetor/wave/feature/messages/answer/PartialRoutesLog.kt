/*
 * Lazy log text: the size printed comes from the first node list, while the second list is printed
 * whole.
 */
package at.altetor.wave.feature.messages.answer

import org.w3c.dom.NodeList

internal class PartialRoutesLog(
        private val partialRoutes: NodeList,
        private val partialRouteNodes: NodeList
) : () -> String {
    override fun invoke(): String = "partialRoutes size is ${partialRoutes.length} partialRoutes=$partialRouteNodes"
}
