/*
 * Mutable record of a chosen bureau, contact and selected time, each of which may be null.
 */
package at.altetor.passport.data

import at.altetor.passport.model.Bureau
import at.altetor.passport.model.Contact

data class InputData(var bureau: Bureau? = null,
                     var contact: Contact? = null,
                     var selectedTime: String? = null) {

    /**
     * Declared in the class body, so the generated equals, hashCode and copy ignore it.
     */
    var version = 1L
}
