package at.altetor.wave.feature.public_transport.directions

import at.altetor.wave.api.proxy.ProxyInterceptor
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.wtf
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Values are joined without URL encoding. For example, origin 48.2, 16.37 becomes
 * "origin=48.2,16.37".
 */
internal fun buildDirectionsUrl(origin: LatLng, dest: LatLng,mode:String):String{
    // Origin of route
    val str_origin = "origin=" + origin.latitude + "," + origin.longitude

    // Destination of route
    val str_dest = "destination=" + dest.latitude + "," + dest.longitude

    //Mode
    val str_mode = "mode=" + mode
    val key = "YOUR_API_KEY"

    // Building the parameters to the web service
    val parameters = "$str_origin&$str_dest&$str_mode&key=$key"

    // Building the url to the web service
    return "https://maps.googleapis.com/maps/api/directions/json?$parameters"
}

/** Downloads the content of the given url as text; returns an empty string if the request fails. */
@Throws(IOException::class)
fun downloadUrl(strUrl: String): String {
    // Stays empty when any step in the try block throws, because the exception is logged and
    // swallowed. Callers then get "" rather than an exception.
    var data = ""
    var iStream: InputStream? = null
    var urlConnection: HttpURLConnection? = null
    try {
        // Sent to <base>/<host>/<path> when the proxy setting names a base, as ProxyInterceptor does.
        val url = URL(System.getProperty(ProxyInterceptor.BASE_URL_PROPERTY)?.let { strUrl.replaceFirst("https://", it.trimEnd('/') + "/") } ?: strUrl)

        // Creating an http connection to communicate with url
        urlConnection = url.openConnection() as HttpURLConnection

        // Connecting to url
        urlConnection.connect()

        // Reading data from url
        iStream = urlConnection.inputStream

        val br = BufferedReader(InputStreamReader(iStream))

        val sb = StringBuffer()

        var line = br.readLine()
        while (line != null) {
            sb.append(line)
            // readLine strips line breaks, so they are put back to keep the body's lines apart.
            sb.append("\n")
            line = br.readLine()
        }
        data = sb.toString()
        wtf { "downloadUrl $data" }

        br.close()

    } catch (e: Exception) {
        e(e) { "Exception$e" }

    } finally {
        // Runs on failure too. The reader itself is closed only on the success path.
        iStream?.close()
        urlConnection?.disconnect()
    }
    return data
}

internal fun toPolylineOptions(result: GoogleMapsDirectionsAPIResponse, widthPolyLine: Float, colorPolyLine: Int): PolylineOptions? {
    // Null when there are no polylines. With several, each pass replaces this, so only the last
    // line's options are returned.
    var lineOptions: PolylineOptions? = null
    val numberlines = result.polylines.size
    for (i in 0 until numberlines) {
        val points = arrayListOf<LatLng>()
        lineOptions = PolylineOptions()

        val poly = result.polylines[i]

        for (j in poly.indices) {
            points.add(poly[j])
        }

        lineOptions!!.addAll(points)
        lineOptions.width(widthPolyLine)
        lineOptions.color(colorPolyLine)

        wtf { "convertDirectionsAPIResponseToPolylineOptions - onPostExecute lineoptions decoded" }
    }
    return lineOptions
}
