/*
 * Stand-in for the answer feedback service (api.assistant.example, POST feedback): keeps each feedback it gets (the
 * question, the answer, the typed message, locale, client and version) and answers success; a feedback without a
 * message is refused (400).
 */
package at.altetor.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject

object FeedbackStub {
    /** The feedbacks received, oldest first. */
    val received: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    fun answer(request: StubRequest): StubResponse {
        if (request.method != "POST" || request.path != "/feedback") return StubResponse(404, mapOf("success" to false, "message" to "unknown ${request.path}"))
        val feedback = Gson().fromJson(request.body, JsonObject::class.java)
        val message = feedback?.get("feedbackMessage")?.takeUnless { it.isJsonNull }?.asString
        if (message.isNullOrBlank()) return StubResponse(400, mapOf("success" to false, "message" to "feedbackMessage is empty"))
        received += feedback
        return StubResponse(200, mapOf("success" to true, "message" to "feedback ${received.size} received"))
    }
}
