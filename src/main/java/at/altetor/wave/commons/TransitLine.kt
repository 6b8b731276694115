/*
 * Transit line name, optional destination and mutable Monitor list, empty by default.
 */
package at.altetor.wave.commons

import at.altetor.wave.feature.public_transport.model.Monitor

class TransitLine (
        val lineName: String,
        val monitors: MutableList<Monitor> = ArrayList()){

    var destination: String? = null
}
