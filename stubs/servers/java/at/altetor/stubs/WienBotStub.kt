/*
 * Stand-in for the WienBot chat service (chat-service.example, GET query?q&inputType): answers with the entries of the
 * topic of stubs/servers/data/wienbot.json that has the most of its keywords in q (whole words, ignoring case; the
 * first such topic on a tie), as the WienBotResponse the app reads; a question that names no topic gets a body
 * without "wienbot". It serves the pictures its answers name (GET media/<file>, from stubs/servers/data/media) and
 * hands out their URLs at its own address on this machine, under the stand-ins' base URL (ProxyInterceptor's
 * setting), as the app loads pictures itself, not through ProxyInterceptor.
 */
package at.altetor.stubs

import at.altetor.wave.api.proxy.ProxyInterceptor
import com.google.gson.Gson
import com.google.gson.JsonObject

object WienBotStub {
    private const val HOST = "https://chat-service.example/"
    private val topics by lazy { StubServers.data("wienbot.json").asJsonObject["topics"].asJsonArray.map { it.asJsonObject } }

    fun answer(request: StubRequest): StubResponse {
        if (request.path.startsWith("/media/")) return javaClass.getResourceAsStream("/stubs${request.path}")
                ?.use { StubResponse(200, it.readBytes(), "image/png") } ?: StubResponse(404, mapOf("error" to "no ${request.path}"))
        if (request.path != "/query") return StubResponse(404, mapOf("error" to "unknown ${request.path}"))
        val q = words(request.param("q") ?: return StubResponse(400, mapOf("error" to "q missing")))
        val scored = topics.map { topic -> topic to topic["keywords"].asJsonArray.count { it.asString in q } }
        val best = scored.maxByOrNull { it.second }?.takeIf { it.second > 0 }?.first
                ?: return StubResponse(200, mapOf("query" to request.param("q")))
        val index = topics.indexOf(best)
        val here = System.getProperty(ProxyInterceptor.BASE_URL_PROPERTY) + HOST.removePrefix("https://")
        return StubResponse(200, mapOf("wienbot" to best["entries"].asJsonArray.mapIndexed { i, entry ->
            Gson().fromJson(entry.toString().replace(HOST, here), JsonObject::class.java).apply { addProperty("id", "$index-$i") }
        }))
    }
}
