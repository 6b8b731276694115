/*
 * Stand-in for citybik.es (api.citybik.es, GET v2/networks/<id>): the network of stubs/servers/data/citybikes.json
 * with its stations, as the service sends it; another network id is not found.
 */
package at.altetor.stubs

object CityBikesStub {
    private val network by lazy { StubServers.data("citybikes.json").asJsonObject }

    fun answer(request: StubRequest): StubResponse =
            if (request.path == "/v2/networks/" + network["id"].asString) StubResponse(200, mapOf("network" to network))
            else StubResponse(404, mapOf("error" to "network not found"))
}
