/*
 * One entity match from a parsed message, with its text span, confidence and value, plus mutable
 * map, place and limit slots that start null.
 */
package at.altetor.wave.api.model

import at.altetor.wave.commons.Place
import at.altetor.wave.commons.WaveMapItem

class WitEntityValue(val _body: String,
                     val confidence: Double,
                     val _start: Integer,
                     var _end: Integer,
                     var _role: String?,
                     val _entity: String,
                     val _entities: Map<String, String>,
                     val type: String,
                     val value: String,
                     var suggested: Boolean) {

    /**
     * Builds a value-only match with confidence 1.0, zero start and end, empty strings and map,
     * and suggested false.
     */
    constructor(value: String) : this("", 1.0, Integer(0), Integer(0), "", "", mapOf<String, String>(), "", value, false)

    var mapItems: List<WaveMapItem>? = null
    var valueMapItem: WaveMapItem? = null
    var locationItems: List<Place>? = null
    var preferedNumberOfItems: Int? = null
    var limitationStrings: List<String>? = null

    /**
     * Prints only the value, so two matches with different spans or confidence log the same.
     */
    override fun toString(): String {
        return "value=" + value
    }
}
