/*
 * Robolectric tests that build the main activity against the stub servers, place the user with
 * locateAt and ask German questions through the chat. Each test then checks the reply messages and
 * their content objects. Rows are bound by hand through the chat's adapter, and some tests follow
 * clicks into the route detail and map activities by the intents they start. The stub timetable
 * clock in WienerLinienStub.now is shared static state: setUp sets it to 14:00 (one test moves
 * it), and tearDown puts back the real clock.
 */
package at.altetor.wave.feature.public_transport

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import at.altetor.stubs.StubServers
import at.altetor.stubs.WienerLinienStub
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.MapContent
import at.altetor.wave.commons.PublicRouteEvent
import at.altetor.wave.commons.WannEvent
import at.altetor.wave.feature.messages.views.WaveMapView
import at.altetor.wave.feature.public_transport.activities.MapRouteViewActivity
import at.altetor.wave.feature.public_transport.activities.RouteDetailListActivity
import at.altetor.wave.ask
import at.altetor.wave.chat
import at.altetor.wave.idleUntil
import at.altetor.wave.locateAt
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.ZoneId
import java.time.ZonedDateTime

/** The public transport and route jobs, asked through the chat against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PublicTransportChatTest {
    /**
     * Built anew in setUp for each test, after the stub servers are started and the location
     * permissions are granted.
     */
    private lateinit var activity: MainActivity
    /**
     * Looked up on each use; it only serves as the parent for the view holders that bound creates.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.messages_list)

    @Before
    fun setUp() {
        // The servers are started before the activity is built below, so the activity is created
        // with them already running.
        StubServers.start()
        // a weekday afternoon in Vienna, so the timetable has departures whenever the test runs
        WienerLinienStub.now = { ZonedDateTime.now(ZoneId.of("Europe/Vienna")).withHour(14).withMinute(0) }
        // Both permissions are granted in every test. The test that never calls locateAt still
        // gets the "enable location settings" answer, so that answer depends on a missing
        // location, not on a refused permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Restores a live clock, so tests in other classes do not see the fixed 14:00 set in
        // setUp.
        WienerLinienStub.now = { ZonedDateTime.now(ZoneId.of("Europe/Vienna")) }
    }

    /**
     * An empty reply fails here with "no answer in time", rather than later with an index error at
     * reply[0].
     */
    private fun ask(text: String) = activity.ask(text).also { assertTrue("no answer in time", it.isNotEmpty()) }

    /** The row of the message as the chat binds it. */
    private fun bound(message: DisplayMessage): View {
        // The row is built off-screen the way the RecyclerView would build it: a holder of the
        // message's own view type, bound at the message's position in the adapter's list.
        val adapter = activity.chat
        val position = adapter.getMessages().indexOf(message)
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    @Test
    fun departuresOfALineAtAStopShowTheBoard() {
        // Near Karlsplatz. At a 13:59 clock the first departures, at 14:00, are 1 minute away; the
        // row's times 1, 5 and 9 match departures at 14:00, 14:04 and 14:08.
        locateAt(48.2010, 16.3705)
        // a minute before the 14:00 departures, so the first one is a one-minute countdown
        WienerLinienStub.now = { ZonedDateTime.now(ZoneId.of("Europe/Vienna")).withHour(13).withMinute(59) }

        val reply = ask("Wann fährt die U1 am Karlsplatz?")

        // The first message is the intro text; the board is the first message whose content is a
        // WannEvent.
        assertEquals("Ich habe folgende Abfahrten gefunden:", reply[0].message)
        val board = reply.first { it.content is WannEvent }
        assertEquals("Karlsplatz Linie U1: Richtung Leopoldau in einer Minute (Echtzeit). Richtung Oberlaa in einer Minute (Echtzeit).", board.message)
        // In the board, child 0 is the station header and child 1 is the first line's row.
        val rows = bound(board).findViewById<LinearLayout>(R.id.linear_layout_container)
        assertEquals("Karlsplatz", rows.getChildAt(0).findViewById<TextView>(R.id.textStationName).text.toString())
        val line = rows.getChildAt(1)
        assertEquals("U1", line.findViewById<TextView>(R.id.lineSymbol).text.toString())
        assertEquals("Leopoldau", line.findViewById<TextView>(R.id.textDirection1).text.toString())
        assertEquals(listOf("1", "5", "9"), listOf(R.id.direction1time1, R.id.direction1time2, R.id.direction1time3)
                .map { line.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun nearestStationOfALineIsShownOnTheMap() {
        // Near Neubaugasse. The three map points must come in exactly this order.
        locateAt(48.1995, 16.3530)

        val reply = ask("Wo ist die nächste Station der U3?")

        assertTrue(reply[0].message, reply[0].message!!.contains("Neubaugasse"))
        val map = reply.first { it.content is MapContent }.content as MapContent
        assertEquals(listOf("Neubaugasse", "Volkstheater", "Westbahnhof"), map.points!!.map { it.title })
    }

    @Test
    fun publicTransportRouteOpensItsTripAndTheWalkOnTheMap() {
        locateAt(48.1980, 16.3400)

        // The reply text says "gehen" even for a public transport route; only the exact string is
        // checked.
        val reply = ask("Wie komme ich zum Stephansplatz?")

        assertEquals("So würde ich zu Stephansplatz gehen.", reply[0].message)
        val routes = reply.first { it.content is PublicRouteEvent }
        val trips = bound(routes).findViewById<LinearLayout>(R.id.linear_layout_container)
        assertEquals(6, trips.childCount)
        trips.getChildAt(0).performClick()
        // Robolectric records the activities that were started; this takes the intent the first
        // trip's click sent.
        val tripIntent = shadowOf(activity).nextStartedActivity
        assertEquals(RouteDetailListActivity::class.java.name, tripIntent.component!!.className)

        // The detail screen is built from that intent, so it gets whatever extras the click put on
        // it.
        val detail = Robolectric.buildActivity(RouteDetailListActivity::class.java, tripIntent).setup().get()
        val legs = detail.findViewById<RecyclerView>(R.id.route_detail_list)
        // Every position is created with view type 0, so this assumes the list uses a single row
        // type.
        val rows = (0 until legs.adapter!!.itemCount).map { legs.adapter!!.createViewHolder(legs, 0).also { h -> legs.adapter!!.bindViewHolder(h, it) }.itemView }
        assertEquals(listOf("Westbahnhof", "U3 Simmering"), rows.map { it.findViewById<TextView>(R.id.lineLabel).text.toString() })
        assertEquals(listOf("Westbahnhof", "Stephansplatz"), rows.map { it.findViewById<TextView>(R.id.endLabel).text.toString() })
        // the ride as the screen reader reads it, with its times
        assertEquals("Ab 14:04 Westbahnhof mit U3 Richtung Simmering, an 14:11 Stephansplatz", rows[1].contentDescription)
        // The first leg is the walk to Westbahnhof; clicking it opens the map screen.
        rows[0].performClick()
        val walkIntent = shadowOf(detail).nextStartedActivity
        assertEquals(MapRouteViewActivity::class.java.name, walkIntent.component!!.className)

        val mapScreen = Robolectric.buildActivity(MapRouteViewActivity::class.java, walkIntent).setup().get()
        var map: GoogleMap? = null
        (mapScreen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idleUntil { map?.polylines?.isNotEmpty() == true }
        val walk = map!!.polylines[0].points
        // The walk starts at the user's latitude 48.1980 and ends at longitude 16.3384, a little
        // west of the user's 16.3400.
        assertEquals(48.1980, walk.first().latitude, 1e-4)
        assertEquals(16.3384, walk.last().longitude, 1e-4)
        assertEquals(2, map!!.markers.size)
    }

    @Test
    fun walkingRouteIsDrawnOnTheMap() {
        // Stephansdom is at 48.20852, 16.37312. The path must start at the user's latitude 48.2050
        // and end at the destination's longitude.
        locateAt(48.2050, 16.3720)

        val reply = ask("Wie komme ich zu Fuß zum Stephansdom?")

        assertEquals("So würde ich zu Stephansdom gehen.", reply[0].message)
        val map = reply.first { it.content is MapContent }.content as MapContent
        assertNotNull(map.selected)
        val path = map.points!!
        assertTrue(path.size >= 2)
        assertEquals(48.2050, path.first().location!!.latitude, 1e-4)
        assertEquals(16.37312, path.last().location!!.longitude, 1e-4)
        // The walking reply is labelled 'w'; the car test below expects 'd'.
        assertEquals('w', map.label)
        // the bubble: the route as one line, markers at its start and at the destination
        val bubble = bound(reply.first { it.content is MapContent }).findViewById<WaveMapView>(R.id.map_view)
        // The bubble's map also loads asynchronously; two markers mean the start and destination
        // markers are both in place.
        idleUntil { bubble.map?.markers?.size == 2 }
        // The drawn line must equal the content's points exactly, in the same order.
        assertEquals(path.map { LatLng(it.location!!.latitude, it.location!!.longitude) }, bubble.map!!.polylines.single().points)
        assertTrue(bubble.map!!.markers.any { it.title == "Stephansdom" && it.position.latitude == 48.20852 })
    }

    @Test
    fun carRouteToTheAirportFarOutsideTheSearchRadius() {
        // Starting in the city centre, the route's last longitude of 16.5631 lies about 0.19
        // degrees further east.
        locateAt(48.2085, 16.3731)

        val reply = ask("Wie komme ich mit dem Auto zum Flughafen?")

        assertEquals("So würde ich zu Flughafen Wien-Schwechat gehen.", reply[0].message)
        val map = reply.first { it.content is MapContent }.content as MapContent
        assertEquals('d', map.label)
        assertEquals("Flughafen Wien-Schwechat", map.selected!!.title)
        assertEquals(16.5631, map.points!!.last().location!!.longitude, 1e-4)
    }

    @Test
    fun departuresWithoutALocationPointToTheLocationSettings() {
        // locateAt is not called, so there is no position; the second message carries a link to
        // the system location settings.
        val reply = ask("Wann fährt die U1 am Karlsplatz?")

        assertEquals(activity.getString(R.string.im_sorry_i_couldnt_determine_where_you_are_please_enable_location_settings_for_me_in_your_ios_settin), reply[0].message)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, (reply[1].content as LinkContent).url)
    }

    @Test
    fun walkingRouteToWhereTheUserStandsIsNotFound() {
        // The user stands exactly at Stephansdom's coordinates, and the whole reply is the single
        // "no route" message.
        locateAt(48.20852, 16.37312)

        val reply = ask("Wie komme ich zu Fuß zum Stephansdom?")

        assertEquals(listOf("Tut mir leid, ich habe keine Route gefunden."), reply.map { it.message })
    }
}
