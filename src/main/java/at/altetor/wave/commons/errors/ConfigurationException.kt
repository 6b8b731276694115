/*
 * Final WaveException subclass that adds no state beyond the message text.
 */
package at.altetor.wave.commons.errors

class ConfigurationException(message: String) : WaveException(message)
