package at.altetor.wave.feature.messages.answer

internal class DistanceLog(
        private val distance: Int
) : () -> String {
    /**
     * The distance is the route's length in metres.
     */
    override fun invoke(): String = "Distance is $distance"
}
