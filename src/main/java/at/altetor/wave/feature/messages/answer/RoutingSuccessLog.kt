/*
 * Log text for RoutingCallback.onRoutingSuccess; foundRoutes may print as null, and the
 * main-thread check runs when the text is built, not at construction.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.utils.isMainThread
import com.directions.route.Route

internal class RoutingSuccessLog(
        private val foundRoutes: ArrayList<Route>?,
        private val shortestRouteIndex: Int
) : () -> String {
    override fun invoke(): String = "onRoutingSuccess: $foundRoutes - shortestRouteIndex: $shortestRouteIndex isMainThread? ${isMainThread()}"
}
