package at.altetor.wave.feature.messages.answer

import com.directions.route.Route
import com.directions.route.RouteException
import com.directions.route.RoutingListener
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import kotlin.jvm.internal.Ref
import timber.log.Timber

// Stores the routing outcome in the shared refs and marks the request as done.
class RoutingCallback(
        private val error: Ref.ObjectRef<Throwable?>,
        private val done: Ref.BooleanRef,
        private val routes: Ref.ObjectRef<ArrayList<Route>?>
) : RoutingListener {
    override fun onRoutingStart() {
        d(message = RoutingStartLog)
    }

    override fun onRoutingFailure(ex: RouteException) {
        e(ex, RoutingFailureLog)
        // Set the result before done, since done is what marks the refs as ready to read.
        this.error.element = ex
        this.done.element = true
    }

    override fun onRoutingCancelled() {
        d(message = RoutingCancelledLog)
        // Cancel only sets done and leaves error and routes as they were.
        this.done.element = true
    }

    override fun onRoutingSuccess(foundRoutes: ArrayList<Route>?, shortestRouteIndex: Int) {
        d(message = RoutingSuccessLog(foundRoutes, shortestRouteIndex))
        // foundRoutes is nullable and is stored without any check.
        this.routes.element = foundRoutes
        this.done.element = true
    }
}
