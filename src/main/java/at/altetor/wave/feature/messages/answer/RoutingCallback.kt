package at.altetor.wave.feature.messages.answer

import com.directions.route.Route
import com.directions.route.RouteException
import com.directions.route.RoutingListener
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import timber.log.Timber

// Stores the routing outcome and marks the request as done.
class RoutingCallback : RoutingListener {
    var error: Throwable? = null
    var done = false
    var routes: ArrayList<Route>? = null

    override fun onRoutingStart() {
        d(message = RoutingStartLog)
    }

    override fun onRoutingFailure(ex: RouteException) {
        e(ex, RoutingFailureLog)
        // Set the result before done, since done is what marks the results as ready to read.
        this.error = ex
        this.done = true
    }

    override fun onRoutingCancelled() {
        d(message = RoutingCancelledLog)
        // Cancel only sets done and leaves error and routes as they were.
        this.done = true
    }

    override fun onRoutingSuccess(foundRoutes: ArrayList<Route>?, shortestRouteIndex: Int) {
        d(message = RoutingSuccessLog(foundRoutes, shortestRouteIndex))
        // foundRoutes is nullable and is stored without any check.
        this.routes = foundRoutes
        this.done = true
    }
}
