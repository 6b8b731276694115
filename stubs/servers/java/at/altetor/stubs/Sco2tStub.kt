/*
 * Stand-in for the sco2t scooter API (sco2t.com, GET xml/vehicles.xml): the scooters of stubs/servers/data/sco2t.json
 * as the vehicles XML (plate, address, fuel, position, model).
 */
package at.altetor.stubs

object Sco2tStub {
    private val scooters by lazy { StubServers.data("sco2t.json").asJsonArray.map { it.asJsonObject } }

    private fun attr(value: String) = value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

    fun answer(request: StubRequest): StubResponse {
        if (request.path != "/xml/vehicles.xml") return StubResponse(404, "not found".toByteArray(), "text/plain")
        val vehicles = scooters.joinToString("") {
            "<vehicle id=\"${it["id"].asInt}\" license_plate=\"${attr(it["license_plate"].asString)}\" address_string=\"${attr(it["address"].asString)}\"" +
                    " fuel_status=\"${it["fuel"].asInt}\" lat=\"${it["lat"].asDouble}\" lng=\"${it["lng"].asDouble}\">" +
                    "<model model_name=\"${attr(it["model"].asString)}\"/></vehicle>"
        }
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><vehicles success=\"true\" locale_code=\"de\">$vehicles</vehicles>"
        return StubResponse(200, xml.toByteArray(), "application/xml; charset=utf-8")
    }
}
