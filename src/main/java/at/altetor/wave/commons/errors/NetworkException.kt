/*
 * Its own type lets a catch block single it out from other WaveExceptions.
 */
package at.altetor.wave.commons.errors

class NetworkException(message: String) : WaveException(message)
