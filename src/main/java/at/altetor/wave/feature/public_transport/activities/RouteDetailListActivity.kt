/*
 * Shows the route summary of a trip passed in the required "trip" parcel extra as the toolbar
 * title; a missing extra throws when .trip is read.
 */
package at.altetor.wave.feature.public_transport.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import at.altetor.wave.commons.TripParcel
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d

class RouteDetailListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_route_detail_list)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        // Show the Up button in the action bar.
        val trip = intent.getParcelableExtra<TripParcel>("trip").trip
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(trip.getRouteSummary())

        d { "Got Trip with ID ${trip.tripID}" }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up closes this screen and returns to whatever activity launched it.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
