/*
 * Stand-in for the Wit NLU service (GET message?q=…): finds the intent and the entities of the text
 * from stubs/servers/data/wit.json (intents with their phrases; entities with their values and
 * synonyms) and answers in the shape WitMessageResponse reads.
 */
package at.altetor.stubs

import java.util.UUID

object WitStub {
    private val data by lazy { StubServers.data("wit.json").asJsonObject }

    /** Where the phrase stands in the text as whole words, ignoring case; -1 if it doesn't. */
    private fun find(text: String, phrase: String) =
            Regex("(?iU)(?<!\\w)" + Regex.escape(phrase) + "(?!\\w)").find(text)?.range?.first ?: -1

    fun answer(request: StubRequest): StubResponse {
        val text = request.param("q") ?: return StubResponse(400, mapOf("error" to "q missing"))
        // the intent whose phrase is the longest one found in the text
        var intent = data["defaultIntent"].asString
        var longest = 0
        for ((name, phrases) in data["intents"].asJsonObject.entrySet()) {
            for (phrase in phrases.asJsonArray.map { it.asString }) {
                if (phrase.length > longest && find(text, phrase) >= 0) {
                    intent = name; longest = phrase.length
                }
            }
        }
        val entities = linkedMapOf<String, MutableList<Map<String, Any?>>>()
        for (definition in data["entities"].asJsonArray.map { it.asJsonObject }) {
            val entity = definition["entity"].asString
            val role = definition["role"]?.asString
            for ((value, synonyms) in definition["values"].asJsonObject.entrySet()) {
                // a definition with "synonymsOnly" (e.g. a role such as "to" told by "zum …") is not found by its bare value
                val found = synonyms.asJsonArray.map { it.asString }.plus(if (definition["synonymsOnly"]?.asBoolean == true) emptyList() else listOf(value))
                        .map { it to find(text, it) }.firstOrNull { it.second >= 0 } ?: continue
                entities.getOrPut(role ?: entity) { mutableListOf() } += linkedMapOf(
                        "_body" to text.substring(found.second, found.second + found.first.length),
                        "confidence" to 1.0, "_start" to found.second, "_end" to found.second + found.first.length,
                        "_role" to role, "_entity" to entity, "_entities" to emptyMap<String, String>(),
                        "type" to "value", "value" to value, "suggested" to false)
            }
        }
        data["serverSideAnswers"].asJsonObject[intent]?.let {
            entities["serverSide_answer"] = mutableListOf(mapOf("_entity" to "serverSide_answer", "_role" to "serverSide_answer",
                    "value" to it.asString, "_body" to "", "confidence" to 1.0, "_start" to 0, "_end" to 0,
                    "_entities" to emptyMap<String, String>(), "type" to "value", "suggested" to false))
        }
        return StubResponse(200, mapOf("msg_id" to UUID.randomUUID().toString(), "_text" to text,
                "outcomes" to listOf(mapOf("_text" to text, "intent" to intent, "entities" to entities, "confidence" to 1.0))))
    }
}
