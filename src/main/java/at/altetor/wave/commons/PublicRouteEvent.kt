/*
 * Message content tagged "publicRoute", pairing a trip ID with parsed routing data.
 */
package at.altetor.wave.commons

class PublicRouteEvent(
        val tripID: String,
        val parsedRoutingData: ParsedRoutingData
) : MessageContent("publicRoute")
