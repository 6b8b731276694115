/*
 * Message-only WaveException; because it is final, no further subtype can extend it.
 */
package at.altetor.wave.commons.errors

class ParseException(message: String): WaveException(message)
