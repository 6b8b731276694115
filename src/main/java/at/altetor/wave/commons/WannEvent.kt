/*
 * Message content tagged "wann"; all five fields start null and are filled by assignment after
 * construction.
 */
package at.altetor.wave.commons

import android.location.Location

class WannEvent() : MessageContent("wann") {
    var letter: Char? = null
    var location: Location? = null
    var title: String? = null
    var subTitle: String? = null
    var items: List<PublicTransportStop>? = null
}
