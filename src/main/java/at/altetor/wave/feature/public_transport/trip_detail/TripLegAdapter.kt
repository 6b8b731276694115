/*
 * A RecyclerView adapter that shows each leg of a Trip as one row. onCreateViewHolder inflates
 * route_detail_cell, and onBindViewHolder passes the leg at that position to
 * TripLegViewHolder.bind. bind fills in the times and stop names, styles the line badge for
 * walking or transit legs, and sets the row's click handler and its accessibility text. The item
 * count and binding both read trip.legs with !!, so the trip must have non-null legs. Changes to
 * that list need to be reported to the adapter.
 */
package at.altetor.wave.feature.public_transport.trip_detail

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import at.altetor.wave.commons.Trip
import at.altetor.wave.commons.TripLeg
import at.altetor.wave.commons.utils.lineColorFor
import at.gv.wien.wienbot.R
import java.text.SimpleDateFormat

/**
 * itemClick is passed to every view holder and receives the leg of the tapped row.
 */
class TripLegAdapter(private val trip: Trip,
                     private val itemClick: (leg: TripLeg) -> Unit
                     ) : RecyclerView.Adapter<TripLegAdapter.TripLegViewHolder>() {

    override fun onBindViewHolder(holder: TripLegViewHolder, position: Int) {
        holder.bind(trip.legs!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripLegViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val cell = inflater
                .inflate(R.layout.route_detail_cell,
                         parent,
                         false)
        return TripLegViewHolder(cell,
                                 itemClick)
    }

    override fun getItemCount() = trip.legs!!.size

    class TripLegViewHolder(view: View,
                            val itemClick: (leg: TripLeg) -> Unit)
        : RecyclerView.ViewHolder(view) {

        /**
         * Both branches set visibility, text and colour because holders are recycled; otherwise a
         * walking row's icons would stay visible on a later transit leg.
         */
        fun bind(leg: TripLeg) {
            // Resources
            val dateFormat = SimpleDateFormat("HH:mm")
            val resources = itemView.resources
            // Density converts dp to pixels, e.g. at density 3.0 the 2 dp corner radius becomes 6
            // px.
            val scale = resources.displayMetrics.density

            // Labels
            val lineLabel = itemView.findViewById<TextView>(R.id.lineLabel)
            val fromLabel = itemView.findViewById<TextView>(R.id.startTimeLabel)
            val toLabel = itemView.findViewById<TextView>(R.id.endTimeLabel)

            // Views/Colors
            val backGround = GradientDrawable()
            backGround.cornerRadius = 2 * scale
            lineLabel.background = backGround

            if (leg.isWalking) {
                itemView.findViewById<ImageView>(R.id.walkImageView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.walkImageView).setColorFilter(Color.WHITE)
                itemView.findViewById<ImageView>(R.id.arrowImageView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.arrowImageView)
                        .setColorFilter(ContextCompat.getColor(itemView.context,
                                                               R.color.listArrowRight))
                // A walking leg shows only its destination stop, on a light grey badge.
                itemView.findViewById<TextView>(R.id.lineLabel).text = "${leg.endName}"
                backGround.setColor(Color.LTGRAY)
            } else {
                itemView.findViewById<ImageView>(R.id.walkImageView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.arrowImageView).visibility = View.GONE
                // line and its direction, as the accessibility text below reads them ("U1 Leopoldau")
                itemView.findViewById<TextView>(R.id.lineLabel).text =
                        "${leg.lineName} ${leg.lineDestination}"
                // Transit badges take their colour from the line name.
                backGround.setColor(lineColorFor(leg.lineName))
            }

            // Times use 24-hour HH:mm in the device's default time zone, e.g. 14:05.
            fromLabel.text = dateFormat.format(leg.startTime?.time)
            toLabel.text = dateFormat.format(leg.endTime?.time)

            itemView.findViewById<TextView>(R.id.startLabel).text = leg.startName
            itemView.findViewById<TextView>(R.id.endLabel).text = leg.endName

            // The listener is replaced on every bind, so a click delivers the leg currently shown
            // rather than one bound earlier.
            itemView.setOnClickListener {
                itemClick.invoke(leg)
            }

            // set content description for accessibility
            itemView.contentDescription =
                    itemView.resources.getString(
                            R.string.departure_towards_arrival,
                            itemView.findViewById<TextView>(R.id.startTimeLabel).text,
                            itemView.findViewById<TextView>(R.id.startLabel).text,
                            leg.lineName,
                            if (leg.isWalking) leg.endName else leg.lineDestination,
                            itemView.findViewById<TextView>(R.id.endTimeLabel).text,
                            itemView.findViewById<TextView>(R.id.endLabel).text
                    )
        }
    }
}
