/*
 * Root of these errors; it extends Throwable directly, so catch (e: Exception) does not catch it.
 */
package at.altetor.wave.commons.errors

open class WaveException(message: String) : Throwable(message)
