/*
 * Shows the details of one trip taken from the hosting activity's intent. onCreateView reads the
 * trip and fills the duration text. onActivityCreated then sets up a vertical, divided
 * RecyclerView and attaches a TripLegAdapter built from that trip. Tapping a walking leg opens
 * MapRouteViewActivity with the leg's start and end as map items.
 */
package at.altetor.wave.feature.public_transport.activities

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.altetor.wave.commons.Trip
import at.altetor.wave.commons.TripParcel
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.WaveMapItemParcel
import at.altetor.wave.feature.public_transport.trip_detail.TripLegAdapter
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.wtf

class RouteDetailListActivityFragment : Fragment() {

    /**
     * Set only in onCreateView; the duration text and the adapter both read it afterwards.
     */
    lateinit var trip: Trip

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment


        val rootView = inflater.inflate(R.layout.fragment_route_detail_list, container, false)

        // The activity intent must carry a TripParcel under "trip". Otherwise trip stays unset,
        // and reading it below throws UninitializedPropertyAccessException.
        activity?.intent?.getParcelableExtra<TripParcel>("trip")?.trip?.let {
            trip = it
        }

        val tv = rootView.findViewById<TextView>(R.id.text_route_detail_duration)
        // durationMinutes fills the format argument of x_minuten; with no attached context the
        // text is set to null.
        tv.text = context?.getString(R.string.x_minuten, trip.durationMinutes)


        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        wtf { "onActivityCreated" }

        // Runs after onCreateView, so view is the inflated root and trip is already set.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.route_detail_list)
        recyclerView.setHasFixedSize(true)

        val layoutManager = android.support.v7.widget.LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)
        setupRouteAdapter()
    }

    private fun setupRouteAdapter() {
        // Only walking legs start an activity; clicks on other legs are just logged.
        val adapter = TripLegAdapter(trip, { clickedLeg ->
            wtf { "User clicked on trip leg $clickedLeg" }

            if (clickedLeg.isWalking) {

                val i = Intent(context, MapRouteViewActivity::class.java)
                val startLocation = Location("Wave")
                // A walking leg needs all four coordinates, because any null here throws through
                // !!.
                startLocation.latitude = clickedLeg.startLatitude!!
                startLocation.longitude = clickedLeg.startLongitude!!

                val from = WaveMapItem(startLocation, clickedLeg.startName, null, null)

                val fromParcel = WaveMapItemParcel(from)
                i.putExtra("fromItem", fromParcel)

                val endLocation = Location("Wave")
                endLocation.latitude = clickedLeg.endLatitude!!
                endLocation.longitude = clickedLeg.endLongitude!!

                val to = WaveMapItem(endLocation, clickedLeg.endName, null, null)

                val toParcel = WaveMapItemParcel(to)
                i.putExtra("toItem", toParcel)

                i.putExtra("mode", "walking")
                // The title joins the two stop names, e.g. "Karlsplatz → Stephansplatz".
                i.putExtra("title", clickedLeg.startName + " → " + clickedLeg.endName)
                startActivity(i)

            }
        }
        )

        view!!.findViewById<RecyclerView>(R.id.route_detail_list).adapter = adapter
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
