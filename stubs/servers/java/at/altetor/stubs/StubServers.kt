/*
 * Stand-in for the outside servers the app calls (NLU, WienBot, passport service, ...): one HTTP
 * server on 127.0.0.1 that answers each from the request and the data files in stubs/servers/data.
 * ProxyInterceptor sends https://host/path to <base>/host/path, so the first path segment names the
 * service.
 */
package at.altetor.stubs

import at.altetor.wave.api.proxy.ProxyInterceptor
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A request as the services see it: path after the host, query parameters, body. */
class StubRequest(val method: String, val path: String, val query: Map<String, List<String>>, val body: String) {
    fun param(name: String) = query[name]?.firstOrNull()
}

/** A service's answer. */
class StubResponse(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8") {
    constructor(status: Int, json: Any?) : this(status, Gson().toJson(json).toByteArray())
}

object StubServers {
    private var server: HttpServer? = null
    val services = mutableMapOf<String, (StubRequest) -> StubResponse>()

    /** Starts the server once, on a free loopback port, and points ProxyInterceptor's setting at it. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            services["api.wit.ai"] = WitStub::answer
            services["appointments.example"] = PassportStub::answer
            services["www.wienerlinien.at"] = WienerLinienStub::answer
            // keyed by host and path: maps.googleapis.com also serves Places
            services["maps.googleapis.com/maps/api/directions"] = DirectionsStub::answer
            services["maps.googleapis.com"] = PlacesStub::answer
            services["places-api.example"] = OpenPlacesStub::answer
            services["api.citybik.es"] = CityBikesStub::answer
            services["www.car2go.com"] = Car2GoStub::answer
            services["sco2t.com"] = Sco2tStub::answer
            services["www.wien.gv.at"] = TextToSpeechStub::answer
            services["chat-service.example"] = WienBotStub::answer
            services["luft.umweltbundesamt.at"] = OzoneStub::answer
            services["api.assistant.example"] = FeedbackStub::answer
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
        }
        val base = "http://127.0.0.1:${server!!.address.port}/"
        System.setProperty(ProxyInterceptor.BASE_URL_PROPERTY, base)
        return base
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.removePrefix("/").split("/", limit = 2)
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.map {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }.groupBy({ it.first }, { it.second })
        val request = StubRequest(exchange.requestMethod, "/" + segments.getOrElse(1) { "" }, query,
                exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val response = try {
            // a service may be keyed by host and path (host + path up to the last "/") before the host alone
            (services[segments[0] + request.path.substringBeforeLast('/')] ?: services[segments[0]])?.invoke(request) ?: StubResponse(404, mapOf("error" to "no service ${segments[0]}"))
        } catch (e: Exception) {
            StubResponse(500, mapOf("error" to e.toString()))
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        exchange.responseBody.use { it.write(response.body) }
    }

    /** Reads a data file of stubs/servers/data. */
    fun data(name: String): JsonElement = InputStreamReader(javaClass.getResourceAsStream("/stubs/$name")!!, Charsets.UTF_8)
            .use { Gson().fromJson(it, JsonElement::class.java) }
}
