/*
 * One outcome of a parsed message: the detected intent and the matched values grouped by entity
 * name.
 */
package at.altetor.wave.api.model

class WitOutcomeResponse(val _text: String, val intent: String, val entities: Map<String, Array<WitEntityValue>>) {

    fun entity(entity: String): Array<WitEntityValue>? {
        return entities[entity]
    }

    /**
     * Returns null for an unknown name, but throws on a known name whose array is empty.
     */
    fun firstEntityValue(entity: String): WitEntityValue? {
        val values = entity(entity)
        if (values != null) {
            return values[0]
        }

        return null
    }

    override fun toString(): String {
        return "Intent=$intent"
    }
}
