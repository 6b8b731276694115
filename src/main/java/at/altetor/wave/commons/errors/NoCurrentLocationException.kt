package at.altetor.wave.commons.errors

/**
 * A ValidationException, so that the error reply offers the location settings.
 */
class NoCurrentLocationException(message: String) : ValidationException(message)
