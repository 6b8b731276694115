/*
 * Not java.util.concurrent.TimeoutException; this one derives from WaveException and holds a
 * message.
 */
package at.altetor.wave.commons.errors

class TimeoutException(message: String) : WaveException(message)
