/*
 * Supplies 256 by 256 pixel map tiles by filling a fixed JPEG URL template for each tile, and
 * returns null outside zoom 5 to 20 so no tile is drawn there.
 */
package at.altetor.wave.commons.tiles

import com.github.ajalt.timberkt.d
import com.google.android.gms.maps.model.UrlTileProvider
import java.net.MalformedURLException
import java.net.URL

class WmtsTileProvider : UrlTileProvider(256, 256) {
    private val urlTemplate = "https://maps3.wien.gv.at/basemap/bmaphidpi/normal/google3857/%d/%d/%d.jpeg"

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        // Arguments go in as zoom, y, x to match the template's path order.
        val url = urlTemplate.format(zoom, y, x)

        if (!isZoomSupported(x, y, zoom)) {
            return null
        }

        d { "getTileUrl $url" }
        try {
            return URL(url)
        } catch (e: MalformedURLException) {
            throw AssertionError(e)
        }

    }

    private fun isZoomSupported(x: Int, y: Int, zoom: Int): Boolean {
        return zoom in 5..20
    }
}
