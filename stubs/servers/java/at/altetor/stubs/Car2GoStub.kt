/*
 * Stand-in for the car2go vehicle API (www.car2go.com, GET api/v2.1/vehicles?loc=<city>): the free cars of the asked
 * city from stubs/servers/data/car2go.json as KML placemarks (plate, address and fuel, point).
 */
package at.altetor.stubs

object Car2GoStub {
    private val cars by lazy { StubServers.data("car2go.json").asJsonArray.map { it.asJsonObject } }

    fun answer(request: StubRequest): StubResponse {
        val city = request.param("loc")
        if (request.path != "/api/v2.1/vehicles" || city == null) return StubResponse(404, "not found".toByteArray(), "text/plain")
        val placemarks = cars.filter { it["city"].asString.equals(city, true) }.joinToString("") {
            "<Placemark><name>${it["plate"].asString}</name><description><![CDATA[${it["address"].asString}<br/>Fuel ${it["fuel"].asInt}%]]>" +
                    "</description><Point><coordinates>${it["lng"].asDouble},${it["lat"].asDouble},0</coordinates></Point></Placemark>"
        }
        val kml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>" +
                "<name>car2go $city</name>$placemarks</Document></kml>"
        return StubResponse(200, kml.toByteArray(), "application/vnd.google-earth.kml+xml; charset=utf-8")
    }
}
