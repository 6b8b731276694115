/*
 * Asks place and mobility questions through the chat with the device pinned to a set position, and
 * checks both the reply texts and the map bubble. ask() turns one question into a Reply. It finds
 * the newest map message this question added, scrolls to its row to get the bound GoogleMap, waits
 * until the clustered markers match the content's points, then sorts the markers into the points'
 * order. Each test builds its own activity with chatAt, which starts the stubs and fixes the
 * location before the activity exists. DeviceGeocoder replaces the platform geocoder for all
 * instances, so a test can choose the address the device position resolves to.
 */
package at.altetor.wave.feature.messages.location

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import at.altetor.passport.ui.Passport
import at.altetor.stubs.StubResponse
import at.altetor.stubs.StubServers
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.MapContent
import at.altetor.wave.feature.messages.actions.MapMessageAdapter
import at.altetor.wave.chat
import at.altetor.wave.ask as askChat
import at.altetor.wave.locateAt
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The places and mobility questions, asked through the chat with the device at a set position. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlacesAndMobilityChatTest.DeviceGeocoder::class])
class PlacesAndMobilityChatTest {

    /** The device's geocoder: Robolectric's ShadowGeocoder keeps its result per instance, so this one keeps it for all. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Returns the shared list trimmed to maxResults, whatever the coordinates. The list is
         * empty unless a test sets addresses.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

        companion object {
            // Set only by the where-am-I test; nothing here resets it.
            var addresses = emptyList<Address>()

            @JvmStatic @Implementation
            fun isPresent() = true
        }
    }

    /**
     * What the chat shows for one question: the reply texts, the map bubble's content, its markers (title, snippet,
     * lat, lng; in the order of the content's points) and its map.
     */
    class Reply(val texts: List<String>, val map: MapContent?, val markers: List<List<Any?>>, val bubble: GoogleMap?)

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The stubs start and the location is fixed before the build, so the chat has both from its
     * first request.
     */
    private fun chatAt(latitude: Double, longitude: Double): MainActivity {
        StubServers.start()
        locateAt(latitude, longitude)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.ask(question: String): Reply {
        val list = findViewById<RecyclerView>(R.id.messages_list)
        // The size before asking marks where this question's messages begin.
        val before = chat.getMessages().size
        val reply = askChat(question)
        assertTrue("no reply to '$question'", reply.isNotEmpty())
        // Only a map message added by this question counts. takeIf drops an earlier map whose
        // index is not past before, so a reply without a map gives null.
        val mapIndex = chat.getMessages().indexOfLast { it.content is MapContent }.takeIf { it > before }
        val bubble = mapIndex?.let { index ->
            list.scrollToPosition(index)
            shadowOf(Looper.getMainLooper()).idle()
            (list.findViewHolderForAdapterPosition(index) as MapMessageAdapter.MapViewHolder).mapView.map!!
        }
        val content = reply.firstNotNullOfOrNull { it.content as? MapContent }
        // A map with several places carries points. A map for a single place has only selected,
        // which is wrapped into a one-element list. With neither, the list is empty and no markers
        // are awaited.
        val points = content?.let { it.points ?: listOfNotNull(it.selected) }.orEmpty()
        // the cluster renderer adds the markers in the background, in no set order
        bubble?.let { Passport.waitUntil("the markers") { it.markers.size == points.size } }
        // Markers are ordered by the position of their title in points. A marker whose title is
        // not in points gets -1 and sorts first.
        val markers = bubble?.markers.orEmpty().sortedBy { marker -> points.indexOfFirst { it.title == marker.title } }
        // mapNotNull keeps only the messages that have text.
        return Reply(reply.mapNotNull(DisplayMessage::message), content,
                markers.map { listOf(it.title, it.snippet, it.position.latitude, it.position.longitude) }, bubble)
    }

    @Test
    fun nearestPlaceIsTheNearestMatchWithinTheRadius() {
        val reply = chatAt(48.2082, 16.3719).ask("Wo ist die nächste Apotheke?")

        // Only the start and the end of the sentence are fixed; the middle part is not checked.
        assertTrue(reply.texts[0], reply.texts[0].startsWith("Apotheke am Graben ist") && reply.texts[0].endsWith("Graben 7, 1010 Wien, Österreich"))
        assertEquals(listOf(listOf("Apotheke am Graben", "Graben 7, 1010 Wien, Österreich", 48.2087, 16.3702)), reply.markers)
    }

    @Test
    fun shortTermParkingZonesShowTheirShapesColoursAndHint() {
        val reply = chatAt(48.2082, 16.3719).ask("Wo ist die nächste Kurzparkzone?")

        assertEquals(listOf("Die Karte zeigt dir Kurzparkzonen.", app.getString(R.string.short_term_parking_hint_colors)), reply.texts)
        // The zones arrive as points that each carry a title, a colour and GeoJSON, in the order
        // asserted below.
        val zones = reply.map!!.points!!
        assertEquals(listOf("Kurzparkzone 1. Bezirk", "Kurzparkzone 2. Bezirk"), zones.map { it.title })
        assertEquals(listOf("#E53935", "#1E88E5"), zones.map { it.color })
        assertTrue(zones.all { it.geoJsonData!!.contains("Polygon") })
        assertEquals(listOf("Kurzparkzone 1. Bezirk", "Kurzparkzone 2. Bezirk"), reply.markers.map { it[0] })
        val shapes = reply.bubble!!.polygons
        assertEquals(listOf(Color.parseColor("#E53935"), Color.parseColor("#1E88E5")), shapes.map { it.strokeColor })
        // The fill must share the stroke's RGB. Masking with 0xFFFFFF drops the alpha, so stroke
        // 0xFFE53935 and a fill of 0x80E53935 both give 0xE53935.
        assertEquals(shapes.map { it.strokeColor and 0xFFFFFF }, shapes.map { it.fillColor and 0xFFFFFF })
        // The first vertex of the first zone as drawn. GeoJSON lists longitude first, so swapped
        // coordinates would fail here.
        assertEquals(LatLng(48.2150, 16.3600), shapes[0].points[0])
    }

    @Test
    fun nearestCityBikeStationsWithFreeBoxes() {
        val reply = chatAt(48.2082, 16.3719).ask("Wo ist das nächste Citybike mit freien Boxen?")

        assertEquals(listOf("Citybike (Freie Boxen) ist hier."), reply.texts)
        // Three stations in the content's order, each with its bikes and free boxes in the
        // snippet.
        assertEquals(listOf(listOf("Schwedenplatz", "Bikes: 5 Freie Boxen: 7", 48.2115, 16.3775), listOf("Oper", "Bikes: 2 Freie Boxen: 3", 48.2030, 16.3690),
                listOf("Karlsplatz", "Bikes: 0 Freie Boxen: 12", 48.2003, 16.3698)), reply.markers)
    }

    @Test
    fun nearestCar2GoCars() {
        val reply = chatAt(48.2082, 16.3719).ask("Wo ist der nächste Car2Go?")

        assertEquals(listOf("Car2go ist hier."), reply.texts)
        assertEquals(listOf(listOf("W-100AA", "Rotenturmstraße 5, 1010 Wien - Fuel 80%", 48.2095, 16.3745),
                listOf("W-200BB", "Kärntner Straße 20, 1010 Wien - Fuel 45%", 48.2050, 16.3705),
                listOf("W-300CC", "Wiedner Hauptstraße 10, 1040 Wien - Fuel 60%", 48.1960, 16.3680)), reply.markers)
    }

    @Test
    fun nearestSco2tScooters() {
        val reply = chatAt(48.2082, 16.3719).ask("Wo ist der nächste Scooter?")

        assertEquals(listOf("Scoot ist in der Singerstraße 2, 1010 Wien"), reply.texts)
        // The marker order follows the content's points, not the plates.
        assertEquals(listOf("W-1004S", "W-1001S", "W-1002S"), reply.markers.map { it[0] })
        assertEquals("Singerstraße 2, 1010 Wien: - Fuel: 90%", reply.markers[0][1])
    }

    @Test
    fun whereAmIShowsTheDevicePositionAndItsAddress() {
        // Sets the shared geocoder result before the activity exists, so the device position
        // resolves to this address line.
        DeviceGeocoder.addresses = listOf(Address(Locale.GERMAN).apply { setAddressLine(0, "Stephansplatz 1, 1010 Wien") })
        val reply = chatAt(48.2082, 16.3719).ask("Wo bin ich?")

        assertEquals(listOf("Du bist hier:\nStephansplatz 1, 1010 Wien"), reply.texts)
        // The device marker has the current-location title, no snippet and exactly the position
        // that locateAt set.
        assertEquals(listOf(listOf(app.getString(R.string.current_location), null, 48.2082, 16.3719)), reply.markers)
    }

    @Test
    fun chatStartAsksForTheLocationPermissionAndUsesTheLocationOnceGranted() {
        StubServers.start()
        // Without a granted location, the start asks for fine location and nothing else.
        val chat = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(chat).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        // The position is only set now. Replaying the granted result is what makes the chat use
        // it.
        locateAt(48.2082, 16.3719)
        chat.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(listOf(app.getString(R.string.current_location), null, 48.2082, 16.3719)), chat.ask("Wo bin ich?").markers)
    }

    @Test
    fun homeIsRememberedAndUsedLater() {
        val chat = chatAt(48.2087, 16.3702)

        // The home is stored in this activity's chat, and the next question measures from the
        // device position to it.
        assertEquals(listOf("OK, ich merke mir, dass du hier zuhause bist."), chat.ask("Ich wohne am Stephansdom").texts)
        val later = chat.ask("Wie weit ist es nach Hause?")
        assertEquals(listOf("home ist 217 m entfernt."), later.texts)
        // drop(2) keeps only the latitude and longitude of the single marker, which are those of
        // the stored home.
        assertEquals(listOf(48.20852, 16.37312), later.markers.single().drop(2))
    }

    @Test
    fun rememberingAPlaceThatIsNeitherHomeNorWorkShowsThePlace() {
        val reply = chatAt(48.2087, 16.3702).ask("Merk dir den Stephansdom")

        assertEquals(listOf("Stephansdom ist am Stephansplatz 3, 1010 Wien, Österreich"), reply.texts)
    }

    @Test
    fun placeNotFoundForDistanceOrHomeIsSaid() {
        val chat = chatAt(48.2087, 16.3702)
        // Keeps the places stub for the finally block. A ZERO_RESULTS response with an empty list
        // must produce the not-found apology both for a distance question and for setting a home.
        val places = StubServers.services.getValue("maps.googleapis.com")
        StubServers.services["maps.googleapis.com"] = { StubResponse(200, mapOf("results" to emptyList<Any>(), "status" to "ZERO_RESULTS")) }
        try {
            val notFound = listOf(app.getString(R.string.im_sorry_i_couldnt_find_that_location_near_you))
            assertEquals(notFound, chat.ask("Wie weit ist der Stephansdom?").texts)
            assertEquals(notFound, chat.ask("Ich wohne am Stephansdom").texts)
        } finally {
            StubServers.services["maps.googleapis.com"] = places
        }
    }

    @Test
    fun workNeverTaughtAsksToBeTaughtFirst() {
        // No work place was stored in this fresh activity, so the reply is a single text with no
        // map.
        val reply = chatAt(48.2087, 16.3702).ask("Wie weit ist es zur Arbeit?")

        assertEquals(listOf(app.getString(R.string.you_first_need_to_teach_me_where_you_live_or_work)), reply.texts)
        assertEquals(null, reply.map)
    }

    @Test
    fun howFarIsAPlace() {
        val reply = chatAt(48.2087, 16.3702).ask("Wie weit ist der Stephansdom?")

        assertEquals(listOf("Stephansdom ist 217 m entfernt."), reply.texts)
        assertEquals(listOf("Stephansdom"), reply.markers.map { it[0] })
    }

    @Test
    fun airportByCarIsFoundNearby() {
        val reply = chatAt(48.1215, 16.5635).ask("Wo ist der Flughafen mit dem Auto?")

        assertTrue(reply.texts[0], reply.texts[0].startsWith("Airport ist") && reply.texts[0].endsWith("1300 Schwechat, Österreich"))
        assertEquals('d', reply.map!!.label)
        assertEquals(listOf(listOf("Flughafen Wien-Schwechat", "1300 Schwechat, Österreich", 48.1207, 16.5631)), reply.markers)
    }
}
