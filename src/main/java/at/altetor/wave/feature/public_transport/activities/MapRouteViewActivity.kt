/*
 * Shows two map items as markers on a Google map and draws a directions route between them.
 * onCreate reads the origin, destination, travel mode and title from the launching intent and
 * requests the map asynchronously. onMapReady then places the markers, starts RouteFetchTask and
 * fits the camera to both points once the map view is laid out. RouteFetchTask downloads and
 * parses the directions JSON in the background and then adds the polyline to the map held in
 * googleMap.
 */
package at.altetor.wave.feature.public_transport.activities

import android.Manifest
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import at.altetor.wave.AppConfig
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.WaveMapItemParcel
import at.altetor.wave.commons.tiles.WmtsTileProvider
import at.altetor.wave.commons.utils.createMarkerIcon
import at.altetor.wave.feature.public_transport.directions.buildDirectionsUrl
import at.altetor.wave.feature.public_transport.directions.downloadUrl
import at.altetor.wave.feature.public_transport.directions.toPolylineOptions
import at.altetor.wave.feature.public_transport.directions.DirectionsParser
import at.altetor.wave.feature.public_transport.directions.GoogleMapsDirectionsAPIResponse
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.w
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import org.json.JSONObject
import android.support.v7.app.AppCompatActivity

class MapRouteViewActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Set from parcel extras in onCreate; onMapReady dereferences their location with !!, so an
     * item without a location throws there.
     */
    lateinit var fromItem: WaveMapItem
    lateinit var toItem: WaveMapItem
    /**
     * Travel mode passed to buildDirectionsUrl; it falls back to "walking" when the extra is
     * absent.
     */
    lateinit var mode: String

    /**
     * Null until onMapReady assigns it; drawRoute uses !! on it, which relies on RouteFetchTask
     * being started only from onMapReady after this assignment.
     */
    private var googleMap : GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_map_route_view)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        val mapFragment   = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady runs later as a callback, and it reads the fields assigned below.
        mapFragment.getMapAsync(this)

        // Both parcel extras are required; a missing one throws when .mapItem is read.
        fromItem     = intent.getParcelableExtra<WaveMapItemParcel>("fromItem").mapItem
        toItem       = intent.getParcelableExtra<WaveMapItemParcel>("toItem").mapItem
        mode         = intent.getStringExtra("mode") ?: "walking"
        // Falls back to the app name when no title extra is given.
        val strtitle = intent.getStringExtra("title")?: getString(R.string.app_name)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(strtitle)

        // In debug builds the attribution strip is shown and opens basemap.at; it pairs with the
        // tile overlay that onMapReady adds under the same check.
        if (AppConfig.isDebugEnabled()) {
            findViewById<View>(R.id.map_bottom_attribution).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.map_bottom_attribution).setOnClickListener {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://basemap.at"))
                    startActivity(intent)
                } catch (ex: Exception) {
                    e(ex) { "Error starting intent" }
                }
            }
        } else {
            findViewById<View>(R.id.map_bottom_attribution).setVisibility(View.GONE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // From API 23 location is a runtime permission and enabling the my-location layer without
        // it throws, so it is enabled only when granted; below that it is enabled unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val accessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            if (accessFineLocation == PackageManager.PERMISSION_GRANTED)
                googleMap.setMyLocationEnabled(true)
        } else {
            googleMap.setMyLocationEnabled(true)
        }

        val fromLatLng = LatLng(fromItem.location!!.latitude, fromItem.location!!.longitude)
        // Origin and destination get different colors so the two ends of the route can be told
        // apart.
        val originIcon = createMarkerIcon(this, R.color.colorAccent)
        googleMap.addMarker(MarkerOptions().position(fromLatLng).title(fromItem.title).icon(originIcon))

        val toLatLng   = LatLng(toItem.location!!.latitude, toItem.location!!.longitude)
        val destIcon   = createMarkerIcon(this, R.color.colorPrimary)
        googleMap.addMarker(MarkerOptions().position(toLatLng).title(toItem.title).icon(destIcon))

        val urlDirections = buildDirectionsUrl(fromLatLng, toLatLng, this.mode)
        d { "loading route from URL $urlDirections" }

        // The result arrives asynchronously in onPostExecute, so the markers and camera set below
        // do not wait for the route.
        RouteFetchTask().execute(urlDirections)

        d { "fromLatLng = " + fromLatLng + " toLatLng = " + toLatLng }

        val bounds = LatLngBounds.Builder()
                .include(fromLatLng)
                .include(toLatLng)
                .build()
        // Used to turn 75 dp of padding into pixels, e.g. a density of 2.0 gives 150 px around the
        // bounds.
        val scale = this.getResources().getDisplayMetrics().density
        d { "scale: $scale" }

        // Fit the camera to both markers once the map view has been laid out
        val mapView = (supportFragmentManager.findFragmentById(R.id.map))!!.getView()!!
        val viewTreeObserver = mapView.getViewTreeObserver()
        // newLatLngBounds with padding needs the map view to have a size, so the camera move waits
        // for layout; the listener removes itself so the move happens only once.
        if (viewTreeObserver.isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    d { "onGlobalLayout " + bounds }
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (75 * scale).toInt()))
                }})
        }

        if (AppConfig.isDebugEnabled()) {
            // Replace the default base map with the tile overlay
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE)
            googleMap.addTileOverlay(TileOverlayOptions().tileProvider(WmtsTileProvider()))
        }
    }

    inner class RouteFetchTask : AsyncTask<String, Void, GoogleMapsDirectionsAPIResponse>() {
        /**
         * Runs off the main thread, so the network download does not block the UI.
         */
        override fun doInBackground(vararg url: String): GoogleMapsDirectionsAPIResponse? {
            return fetchRoute(*url)
        }

        override fun onPostExecute(result: GoogleMapsDirectionsAPIResponse?) {
            // A null result means the download or parsing failed, so no route is drawn.
            if (result != null) drawRoute(result)
        }

        /**
         * Only the first URL is used, even if several are passed.
         */
        fun fetchRoute(vararg url: String): GoogleMapsDirectionsAPIResponse? {
            var data = ""

            try {
                data = downloadUrl(url[0])
                val jObject = JSONObject(data)

                val parser = DirectionsParser()
                return parser.parse(jObject)

            } catch (e: Exception) {
                Log.e("Background Task", e.toString())
            }

            return null
        }

        private fun drawRoute(result: GoogleMapsDirectionsAPIResponse) {
            // Draws a 12 px line in the primary color; a null result from toPolylineOptions means
            // there is nothing to draw.
            val polylineOptions = toPolylineOptions(result, 12f, ContextCompat.getColor(this@MapRouteViewActivity, R.color.colorPrimary))
            if (polylineOptions != null) {
                d { "Adding polyline" }
                val line = googleMap!!.addPolyline(polylineOptions)
                // Raises the route above overlays with a lower z-index, such as the debug tile
                // layer, which is added without one.
                line.setZIndex(1000f)
            } else {
                w { "onPostExecute - without Polylines drawn" }
            }
        }
    }
}
