/*
 * Scooter place with a label and a fuel level.
 */
package at.altetor.wave.commons

class Scooter(name: String,
              latitude: Double,
              longitude: Double) : Place(name, latitude, longitude){
    override val icon: String = "scoot"
    var label: String? = null
    var fuelPercent: Int? = null

    /**
     * Nulls print as "null"; label "A" with fuel 80 gives "A: - Fuel: 80%".
     */
    override fun subString(): String {
        return "$label: - Fuel: $fuelPercent%"
    }
}
