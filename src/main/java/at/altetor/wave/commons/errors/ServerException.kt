/*
 * Carries just a message; catching WaveException covers this type as well.
 */
package at.altetor.wave.commons.errors

class ServerException(message: String) : WaveException(message)
