/*
 * Pairs a list of Place results with an error message that may be null.
 */
package at.altetor.wave.api.model

data class OpenPlacesResponse(
        val results: List<Place>,
        val errorMessage: String?
)
