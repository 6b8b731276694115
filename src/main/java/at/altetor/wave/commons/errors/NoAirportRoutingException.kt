/*
 * A WaveException subtype holding just its message text.
 */
package at.altetor.wave.commons.errors

class NoAirportRoutingException(message: String) : WaveException(message)
