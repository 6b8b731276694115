/*
 * A WaveException subtype that carries only a message.
 */
package at.altetor.wave.commons.errors

class CitybikeNotFoundException(message: String) : WaveException(message)
