package at.altetor.passport.model

class Bureau(val name: String, val district: Int) {

    var address: String? = null
    var distance: Float? = null
    var longitude: Float? = null
    var latitude: Float? = null

    /**
     * District 99 is labelled "8. Bezirk". Every other district shows its own number.
     */
    val districtLabel: String
        get() = if (district != 99) {
            "$district. Bezirk"
        } else {
            "8. Bezirk"
        }

    /**
     * The texts the bindings show: the name as detail (header line) and lastname, the district as
     * subtitle and firstname (count > 0 shows the subtitle), the address with distance as title.
     */
    val detail: String get() = name
    val lastname: String get() = name
    val subtitle: String get() = districtLabel
    val firstname: String get() = districtLabel
    val count: Int get() = district
    val title: String get() = formatDistance()

    /**
     * Only name and district count, so address, distance and coordinates never affect equality or
     * hashing.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is Bureau && name == other.name && district == other.district)
    }

    override fun hashCode(): Int {
        return 31 * name.hashCode() + district
    }

    override fun toString(): String {
        return "Bureau(name='$name', district=$district, address='$address', distance=$distance)"
    }

    /**
     * Distance is in metres and shown in km to two decimals, e.g. 1234 m gives "1.23 km".
     */
    fun formatDistance(): String = if (distance == null) {
        address ?: ""
    } else "$address • ${String.format("%.02f", distance!! / 1000)} km"


}
