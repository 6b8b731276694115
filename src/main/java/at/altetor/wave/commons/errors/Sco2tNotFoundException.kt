/*
 * A WaveException subtype with nothing beyond its message.
 */
package at.altetor.wave.commons.errors

class Sco2tNotFoundException(message: String) : WaveException(message)
