/*
 * Checks Bureau's formatted distance line, and that equality and hash code depend on name and
 * district only.
 */
package at.altetor.passport.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BureauTest {

    @Test
    fun distanceIsShownInKilometresBehindTheAddress() {
        val bureau = Bureau("Magistratisches Bezirksamt", 1).apply { address = "Wipplingerstraße 8" }
        assertEquals("Wipplingerstraße 8", bureau.formatDistance())
        // Once a distance is set, 1234 is shown as 1.23 km, after the address and a bullet.
        bureau.distance = 1234f
        assertEquals("Wipplingerstraße 8 • 1.23 km", bureau.formatDistance())
    }

    @Test
    fun onlyNameAndDistrictCountForEquality() {
        // Each side has a different distance and address, which must not break equality.
        val a = Bureau("MBA 8", 99).apply { distance = 10f }
        val b = Bureau("MBA 8", 99).apply { address = "Schlesingerplatz 4" }
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertEquals("8. Bezirk", a.districtLabel)
    }
}
