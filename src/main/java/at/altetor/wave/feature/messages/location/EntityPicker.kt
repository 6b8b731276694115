package at.altetor.wave.feature.messages.location

import at.altetor.wave.api.model.WitEntityValue

object EntityPicker {

    /**
     * Returns the first value that is not exactly "current location" (case-sensitive). Null or empty
     * input gives null.
     */
    fun pickEntity(values: Array<WitEntityValue>?): WitEntityValue? {
        /* Nothing to pick without values */
        if (values == null || values.isEmpty()) return null
        for (value in values) {
            if ("current location" != value.value) {
                return value
            }
        }
        /* If all entities are current location, pick the first one */
        return values[0]
    }
}
