package at.altetor.wave.commons

data class Address(
        var country: String? = null,
        var postalCode: String? = null,
        var city: String? = null,
        var street: String? = null
) {
    companion object FACTORY {

        /**
         * Parts are read from the end. For "a, b, 1234 Some Town, Country" the result is country
         * "Country", postalCode "1234", city "Some Town" and street "b".
         */
        fun parse(formattedAddress: String): Address? {
            val split = formattedAddress.split(", ")
            if (split.isEmpty()) return null
            val country = split[split.size - 1]
            val postAndCity = if (split.size - 2 >= 0) split[split.size - 2] else null
            val postalCode = postAndCity?.substringBefore(" ")
            val city = postAndCity?.substringAfter(" ")
            val streetHouseNo = if (split.size - 3 >= 0) split[split.size - 3] else null

            return Address(country, postalCode, city, streetHouseNo)
        }
    }
}
