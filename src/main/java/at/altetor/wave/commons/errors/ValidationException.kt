package at.altetor.wave.commons.errors

class ValidationException(message: String) : WaveException(message)
