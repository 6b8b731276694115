/*
 * Hosts the appointment fragment and a map that shows one marker on the bureau the view model
 * currently selects. Each selected bureau with coordinates replaces the marker held in
 * markerSubject, moves the camera there and rebinds map taps to open a walking route from the view
 * model's last location. When a screen started with request code 100 returns OK, the activity
 * passes OK to its own caller and closes. On destroy, the contact's name and email are blanked and
 * saved through the view model's repository.
 */
package at.altetor.passport.ui

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import at.altetor.passport.observeChanges
import at.altetor.passport.ui.viewmodel.AppointmentViewModel
import at.altetor.wave.AppConfig
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.WaveMapItemParcel
import at.altetor.wave.commons.tiles.WmtsTileProvider
import at.altetor.wave.feature.public_transport.activities.MapRouteViewActivity
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class AppointmentActivity : AppCompatActivity(), HasSupportFragmentInjector, OnMapReadyCallback {

    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Fragment>
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = androidInjector

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: AppointmentViewModel

    private val TAG = AppointmentActivity::class.java.simpleName
    /**
     * Holds the last marker added, so the next bureau can remove it before adding its own and at
     * most one bureau marker stays on the map.
     */
    private val markerSubject = BehaviorSubject.create<Marker>()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment)

        val fm = supportFragmentManager
        // Adds the fragment only when the container is empty, because after recreation the
        // fragment manager restores it and adding it again would stack a second copy.
        if (fm?.findFragmentById(R.id.appointment_container) == null) {
            val fragment = AppointmentFragment.newInstance()
            fm?.beginTransaction()
                    ?.add(R.id.appointment_container, fragment)
                    ?.commit()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AppointmentViewModel::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // overridePendingTransition comes straight after finish() so that the slide-out
                // exit animation applies to this screen.
                finish()
                overridePendingTransition(R.anim.no_change, R.anim.slide_out_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 with RESULT_OK is passed on; any other result goes to the default
        // handling and the screen stays open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Clears before super.onDestroy(), while this activity still holds its view model for the
        // save.
        clearPersonalData()
        super.onDestroy()
    }

    /**
     * Blanks name and email in the view model's current input (observed for the view model's whole
     * life) and saves it. Does nothing while the input holds no value.
     */
    private fun clearPersonalData() {
        Log.d(TAG,"clearPersonalData")
        val inputData = viewModel.input.value
        inputData?.let {
            // With no contact nothing is blanked, but the input is still saved below, unchanged.
            inputData.contact?.firstName = ""
            inputData.contact?.lastName = ""
            inputData.contact?.email = ""

            viewModel.bureauRepo.saveInputData(inputData)
            Log.d(TAG,"Personal data was cleared")
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.uiSettings?.setMapToolbarEnabled(false)
        // In debug builds the standard base map is hidden with MAP_TYPE_NONE, and the WMTS tile
        // overlay draws the map instead.
        if (AppConfig.isDebugEnabled()) {
            googleMap?.mapType = GoogleMap.MAP_TYPE_NONE
            googleMap?.addTileOverlay(TileOverlayOptions().tileProvider(WmtsTileProvider()))
        }

        viewModel.selectedBureau.observeChanges(this) { bureau ->
            bureau?.let {
                // A bureau missing either coordinate leaves the let block before the old marker is
                // removed, so the previous marker and camera stay as they were.
                val lng: Float = bureau.longitude ?: return@let
                val lat: Float = bureau.latitude ?: return@let
                val latLng = LatLng(lat.toDouble(), lng.toDouble())

                // replace the previously shown marker
                if (markerSubject.hasValue()) {
                    markerSubject.value?.remove()
                }

                val mark = googleMap?.addMarker(MarkerOptions()
                        .position(latLng)
                        .title(bureau.name))

                mark?.let {
                    markerSubject.onNext(it)
                }

                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))

                // The listener is replaced on every emission, and its closure captures this
                // bureau's position and name, so a tap anywhere on the map routes to the newest
                // bureau.
                googleMap?.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                    override fun onMapClick(point: LatLng?) {
                        launchRouteView(latLng, bureau.name)
                    }
                })
            }
        }
    }

    /**
     * Opens a walking route to the bureau. The route screen needs its start item, so without a
     * known last location the tap opens nothing.
     */
    private fun launchRouteView(latLng: LatLng, title: String?) {
        val intent = Intent(this, MapRouteViewActivity::class.java)
        (viewModel.lastLocation.value ?: return).let {
            // The route starts at the copied last known coordinates and is labelled with the
            // current-location string.
            val fromLoc = Location("Wave")
            fromLoc.latitude = it.latitude
            fromLoc.longitude = it.longitude
            intent.putExtra("fromItem", WaveMapItemParcel(WaveMapItem(fromLoc, getString(R.string.current_location), null, null)))
        }
        // The destination is the bureau position passed in, titled with the bureau name, which may
        // be null.
        val toLoc = Location("Wave")
        toLoc.latitude = latLng.latitude
        toLoc.longitude = latLng.longitude
        intent.putExtra("toItem", WaveMapItemParcel(WaveMapItem(toLoc, title, null, null)))
        intent.putExtra("mode", "walking")
        startActivity(intent)
    }
}
