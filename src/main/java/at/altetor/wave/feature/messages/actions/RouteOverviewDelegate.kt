/*
 * Shows a public-route message as a vertical stack of up to six trip cells. Each cell holds the
 * start and end time, the duration in minutes and a row of leg badges. Clicking a cell passes its
 * Trip to the listener. The holder remembers the last PublicRouteEvent it rendered. It skips
 * rebuilding when a rebind carries the same tripID, and it clears the cells when the content is
 * not a route at all.
 */
package at.altetor.wave.feature.messages.actions

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v7.widget.AppCompatDrawableManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.Trip
import at.altetor.wave.commons.TripLeg
import at.altetor.wave.commons.PublicRouteEvent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.utils.applyLineBackground
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import java.text.SimpleDateFormat

class RouteOverviewDelegate(private val isIncoming: Boolean, private val listener: MessageActionListener?) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return RouteOverviewHolder(parent, isIncoming, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as RouteOverviewHolder).bind(item as DisplayMessage)
    }

    class RouteOverviewHolder(private val parentGroup: ViewGroup,
                              isIncoming: Boolean,
                              val listener: MessageActionListener?)
        : RecyclerView.ViewHolder(parentGroup.inflate(R.layout.messages_item_incoming_public_route)) {

        private var currentRoute: PublicRouteEvent? = null

        fun bind(item: DisplayMessage) {
            with(itemView) {

                // Runs before the same-trip check, so the share button is bound on every call,
                // including ones that return early.
                this@RouteOverviewHolder.bindShareButton(item, listener)

                if (item.content is PublicRouteEvent) {
                    // The pattern gives 24-hour times such as 14:05, using the device's default
                    // time zone.
                    val dateFormatterTime = SimpleDateFormat("HH:mm")
                    val route = item.content as PublicRouteEvent

                    // A rebind with the same tripID keeps the cells already built, which avoids
                    // inflating them again.
                    if (currentRoute != null && route.tripID == currentRoute!!.tripID) {
                        d { "Binding same tripID ${route.tripID}" }
                        return
                    }

                    currentRoute = route

                    // Old cells are removed first so a reused holder does not keep showing the
                    // previous route's trips.
                    findViewById<LinearLayout>(R.id.linear_layout_container).removeAllViews()

                    // take(6) caps the list at six cells; a route with fewer trips shows only
                    // those.
                    route.parsedRoutingData.trips.take(6).forEachIndexed { index, trip ->
                        findViewById<LinearLayout>(R.id.linear_layout_container).addView(createTripView(trip, dateFormatterTime, index))
                    }
                } else {
                    findViewById<LinearLayout>(R.id.linear_layout_container).removeAllViews()
                    // Reset so that the next route bound is never mistaken for the one shown
                    // before.
                    currentRoute = null
                }
            }
        }

        fun createTripView(trip: Trip, dateFormatterTime: SimpleDateFormat, index: Int): ViewGroup {
            val cell = parentGroup.inflate(R.layout.route_overview_cell) as FrameLayout

            // The index is read back only in the click log.
            cell.tag = index

            val startTimeLabel = cell.findViewById<TextView>(R.id.startTimeLabel)
            val endTimeLabel = cell.findViewById<TextView>(R.id.endTimeLabel)
            val totalTimeLabel = cell.findViewById<TextView>(R.id.totalTimeLabel)
            val linesOverviewContainer = cell.findViewById<LinearLayout>(R.id.linesOverviewContainer)

            val duration = trip.durationMinutes
            val startLocalTime = trip.startTime
            val endLocalTime = trip.endTime
            val legs = trip.legs

            startTimeLabel.text = dateFormatterTime.format(startLocalTime?.time)
            endTimeLabel.text = dateFormatterTime.format(endLocalTime?.time)
            // Fills the x_minutes resource with the trip's durationMinutes.
            totalTimeLabel.text = parentGroup.context.getString(R.string.x_minutes, duration)

            addLineIcons(legs, linesOverviewContainer)

            // .LayoutParams instead of .MarginLayoutParams
            cell.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            cell.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    d { "Clicked on trip with index ${view!!.tag} and trip suggestion number ${trip.suggestionNumber} view: $view" }

                    // The whole Trip is handed to the listener, not the tag index.
                    listener?.onMessageClick(trip)
                }
            })

            return cell
        }

        fun addLineIcons(legs: List<TripLeg>?, container: LinearLayout) {
            // Cleared first so a cell never shows old badges; null legs leave the row empty.
            container.removeAllViews()
            if (legs == null) return

            val density = container.resources.displayMetrics.density
            // Converts dp to pixels and truncates. At density 2.0 this gives 46px badges with 4px
            // margins; at 1.5 it gives 34px and 3px.
            val imageSpace = (density * 23f).toInt()
            val margin = (density * 2f).toInt()

            legs.forEach {
                // Walking legs get an icon, and every other leg gets a text badge showing its line
                // name.
                if (it.isWalking) {
                    val view = ImageView(container.context)
                    // Below API 23, the drawable is loaded through AppCompatDrawableManager; from
                    // API 23 on, the themed Resources.getDrawable is used.
                    val draw: Drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        AppCompatDrawableManager.get().getDrawable(container.context, R.drawable.ic_walking)
                    } else {
                        container.resources.getDrawable(R.drawable.ic_walking, container.context.theme)
                    }
                    view.setImageDrawable(draw)

                    view.layoutParams = LinearLayout.LayoutParams(imageSpace, imageSpace)

                    val par = view.layoutParams as LinearLayout.LayoutParams
                    par.setMargins(margin, 0, margin, 0)

                    view.setColorFilter(Color.WHITE)
                    view.scaleType = ImageView.ScaleType.CENTER_INSIDE

                    container.addView(view)
                } else {
                    val textView = TextView(container.context)

                    textView.layoutParams = LinearLayout.LayoutParams(imageSpace, imageSpace)

                    textView.text = it.lineName
                    textView.gravity = Gravity.CENTER
                    textView.setTextColor(Color.WHITE)

                    // A null line name is passed on as an empty string.
                    textView.applyLineBackground(container.context, it.lineName
                        ?: "")

                    textView.gravity = Gravity.CENTER

                    // Shrinks text for longer names: "U6" gets min(16, 32/2) = 16dp, "13A" gets
                    // about 10.7dp. Empty text gives 32/0 = infinity, so the size stays at 16.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.min(16f, 32f / textView.text.length))

                    val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.setMargins(margin, 0, margin, 0)

                    container.addView(textView)
                }
            }
        }
    }
}
