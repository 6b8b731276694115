/*
 * Declared open, unlike its siblings here, so more specific subclasses can extend it.
 */
package at.altetor.wave.commons.errors

open class ValidationException(message: String) : WaveException(message)
