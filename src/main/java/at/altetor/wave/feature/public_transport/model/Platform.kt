/*
 * Models one platform with its line, rbl and coordinates.
 */
package at.altetor.wave.feature.public_transport.model

data class Platform(var line: String, val rbl: Int, val latitude: Double, val longitude: Double) {
    /**
     * Starts null and stays out of equals, hashCode and toString.
     */
    @Transient
    var lines: List<String>? = null
}
