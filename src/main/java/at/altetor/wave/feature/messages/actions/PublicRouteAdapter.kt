/*
 * Renders departure-board messages in a RecyclerView through an AdapterDelegate. Each bind clears
 * the holder's container. For WannEvent content it then appends, per station, a header with the
 * walking minutes followed by one cell per departing line; other content leaves the container
 * empty. Walking minutes are computed once per station from the event's location and passed to
 * both the header and the line cells, where they decide which departure is highlighted. An event
 * without stations shows a fixed "no departures" text instead.
 */
package at.altetor.wave.feature.messages.actions

import android.graphics.Typeface
import android.location.Location
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.PublicTransportStop
import at.altetor.wave.commons.TransitLine
import at.altetor.wave.commons.WannEvent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.utils.applyLineBackground
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d

/**
 * The listener is handed to every holder created here, which passes it on to the share button and,
 * through it, to the feedback dialog.
 */
class PublicRouteAdapter(private val showDetails: Boolean, private val listener: MessageActionListener?) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return RouteViewHolder(parent, showDetails, listener)
    }

    /**
     * Both casts assume the holder came from onCreateViewHolder and the item is a DisplayMessage;
     * anything else throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        val routeHolder = holder as RouteViewHolder
        d { "onBindViewHolder${item.javaClass}" }

        routeHolder.bindItem(item as DisplayMessage)
    }

    /**
     * The parent is kept so header and line cells can later be inflated against it.
     */
    class RouteViewHolder(parent: ViewGroup, showDetails: Boolean, private val host: MessageActionListener?)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_incoming_public_route, false)) {

        /**
         * Holds the event of the last bound item, and is reset to null when the bound content is
         * not a WannEvent.
         */
        private var mediaItem: WannEvent? = null
        private val parentGroup = parent

        /**
         * Holders are recycled, so the container is rebuilt from scratch on every bind; without
         * removeAllViews, rows of an earlier message would stack above the new ones.
         */
        fun bindItem(item: DisplayMessage) {
            // The share button is bound for every item, including content that is not a
            // WannEvent.
            bindShareButton(item, host)

            if (item.content is WannEvent) {
                mediaItem = item.content as WannEvent

                itemView.findViewById<LinearLayout>(R.id.linear_layout_container).removeAllViews()

                var distanceNum: Int
                // The elvis fallback treats a null list as empty, so only a non-null, non-empty
                // station list reaches the loop.
                if (mediaItem?.items != null && !(mediaItem?.items?.isEmpty() ?: true)) {
                    var stationCounter = 0

                    // For each station, the walking minutes are computed first, then the header is
                    // added, then its lines. Example: 500 m away gives (500 - 10) / 49 = 10; 30 m
                    // gives 0.41, which rounds to 0; under 10 m the value is negative and is
                    // clamped to 0. Without a location every station gets -1.
                    mediaItem?.items?.forEach { station ->
                        // walking minutes from the current location to the station, -1 if unknown
                        distanceNum = if (mediaItem?.location != null) Math.round(Math.max(0f, (mediaItem!!.location!!.distanceTo(station.location) - 10f) / 49)) else -1
                        itemView.findViewById<LinearLayout>(R.id.linear_layout_container).addView(createStationHeader(station, mediaItem?.location, distanceNum, stationCounter))

                        // A station with null departures contributes only its header;
                        // stationCounter still advances, so header tags stay equal to the
                        // station's position.
                        station.departures?.forEach {
                            itemView.findViewById<LinearLayout>(R.id.linear_layout_container).addView(createLineCell(it, distanceNum, stationCounter))
                        }

                        stationCounter += 1
                    }

                } else {
                    // show no event found
                    val textMsg = TextView(itemView.context)

                    textMsg.text = itemView.context.getString(R.string.currently_i_cannot_find_departures)

                    textMsg.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                    textMsg.setTextColor(ContextCompat.getColor(itemView.context, R.color.wannNothingFoundText))
                    textMsg.textSize = 15f

                    val padLeft = itemView.context.resources.getDimensionPixelSize(R.dimen.messages_wann_nothing_found_padding_left)
                    val padTop = itemView.context.resources.getDimensionPixelSize(R.dimen.messages_wann_nothing_found_padding_top)
                    // Right and bottom reuse the left and top dimensions, so the padding is
                    // symmetric.
                    val padRight = itemView.context.resources.getDimensionPixelSize(R.dimen.messages_wann_nothing_found_padding_left)
                    val padBottom = itemView.context.resources.getDimensionPixelSize(R.dimen.messages_wann_nothing_found_padding_top)
                    textMsg.setPadding(padLeft, padTop, padRight, padBottom)

                    itemView.findViewById<LinearLayout>(R.id.linear_layout_container).addView(textMsg)
                }
            } else {
                // display nothing

                itemView.findViewById<LinearLayout>(R.id.linear_layout_container).removeAllViews()

                mediaItem = null
            }
        }

        /**
         * The station's position becomes the view tag. A distance of -1 hides both the minutes
         * text and the walking icon, while 0 is still shown as a value.
         */
        fun createStationHeader(station: PublicTransportStop, currentLocation: Location?, distance: Int, stationCounter: Int) : ViewGroup {
            val view = parentGroup.inflate(R.layout.wann_station_header_cell, false) as LinearLayout

            view.tag = stationCounter

            val textStation = view.findViewById<TextView>(R.id.textStationName)
            val textMinutes = view.findViewById<TextView>(R.id.textStationMinutes)
            val imageWalking = view.findViewById<ImageView>(R.id.imageViewWalking)

            textStation.setText(station.name)

            if (distance > -1) {
                textMinutes.visibility = View.VISIBLE
                imageWalking.visibility = View.VISIBLE
                textMinutes.text = parentGroup.context.getString(R.string.minutes_to_station, distance)
            } else {
                textMinutes.visibility = View.GONE
                imageWalking.visibility = View.GONE
            }

            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            return view
        }

        /**
         * At most two monitors are shown, one per direction container. Both containers start
         * INVISIBLE rather than GONE, so a line with a single monitor still reserves the layout
         * space of the second direction.
         */
        fun createLineCell(line: TransitLine, distance: Int, cellTag: Int): ViewGroup {
            val cellView = parentGroup.inflate(R.layout.wann_line_departures_cell, false) as RelativeLayout

            cellView.findViewById<RelativeLayout>(R.id.containerDirection1).visibility = View.INVISIBLE
            cellView.findViewById<RelativeLayout>(R.id.containerDirection2).visibility = View.INVISIBLE

            var monitorId = 0
            // monitorId 0 fills the first direction's views and any later value the second;
            // take(2) ensures no third monitor overwrites the second.
            line.monitors.take(2).forEach { monitor ->

                val textDirection: TextView
                val textDirectionTime1: TextView
                val textDirectionTime2: TextView
                val textDirectionTime3: TextView

                if (monitorId == 0) {
                    textDirection = cellView.findViewById<TextView>(R.id.textDirection1)
                    textDirectionTime1 = cellView.findViewById<TextView>(R.id.direction1time1)
                    textDirectionTime2 = cellView.findViewById<TextView>(R.id.direction1time2)
                    textDirectionTime3 = cellView.findViewById<TextView>(R.id.direction1time3)
                    cellView.findViewById<RelativeLayout>(R.id.containerDirection1).visibility = View.VISIBLE
                } else {
                    textDirection = cellView.findViewById<TextView>(R.id.textDirection2)
                    textDirectionTime1 = cellView.findViewById<TextView>(R.id.direction2time1)
                    textDirectionTime2 = cellView.findViewById<TextView>(R.id.direction2time2)
                    textDirectionTime3 = cellView.findViewById<TextView>(R.id.direction2time3)
                    cellView.findViewById<RelativeLayout>(R.id.containerDirection2).visibility = View.VISIBLE
                }

                d { "Monitor = $monitor" }

                // Only the first line entry of each monitor supplies the direction text and the
                // departures.
                textDirection.text = monitor.lines[0].towards

                // All three time slots start hidden, and only those that receive a departure
                // become visible, so a monitor with one departure shows a single time.
                textDirectionTime1.visibility = View.GONE
                textDirectionTime2.visibility = View.GONE
                textDirectionTime3.visibility = View.GONE

                var departureCounter = 0
                var currentTimeFound = false
                // take(3) keeps departureCounter within 0 to 2, so each departure gets a time
                // view.
                monitor.lines[0].departures.departure.take(3).forEach { departure ->
                    var timeView: TextView? = null

                    when (departureCounter) {
                        0 -> {
                            timeView = textDirectionTime1
                        }
                        1 -> {
                            timeView = textDirectionTime2
                        }
                        2 -> {
                            timeView = textDirectionTime3
                        }
                        else -> {

                        }
                    }

                    // A departure without a countdown shows an empty slot, not "null".
                    timeView?.text = departure.departureTime.countdown?.toString() ?: ""

                    timeView?.visibility = View.VISIBLE

                    var isReal = (departure.departureTime.countdown != null)

                    val currentTimeTitle = departure.departureTime.countdown

                    // highlight the first departure that can still be reached on foot
                    if (distance > -1 && isReal && !currentTimeFound && currentTimeTitle != null && currentTimeTitle >= distance) {
                        currentTimeFound = true

                        timeView?.setTextColor(ContextCompat.getColor(parentGroup.context, R.color.black))
                        timeView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    } else {
                        timeView?.setTextColor(ContextCompat.getColor(parentGroup.context, R.color.wannDarkGrey))
                        timeView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    }

                    // Non-realtime departures are drawn in italics on top of the colour and size
                    // chosen above.
                    if (!departure.isRealtime() && timeView != null) {
                        timeView?.setTypeface(timeView?.typeface, Typeface.ITALIC)
                    }

                    departureCounter += 1
                }
                monitorId += 1
            }

            val lineSymbol = cellView.findViewById<TextView>(R.id.lineSymbol)
            lineSymbol?.applyLineBackground(parentGroup.context, line.lineName)

            lineSymbol?.text = line.lineName
            // The size shrinks with the name length and is capped at 33 dp. For example, "U1"
            // gives min(33, 66 / 2) = 33 dp, a three-character name gives 22 dp, and four
            // characters give 16.5 dp. An empty name divides by zero, giving Infinity, so the cap
            // of 33 dp applies.
            lineSymbol?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.min(33f, 66f / lineSymbol.text.length))

            cellView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            return cellView
        }
    }
}
