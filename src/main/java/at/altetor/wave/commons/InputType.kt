package at.altetor.wave.commons

/**
 * How the user entered a question; sent along to the NLU and WienBot services.
 */
enum class InputType { TEXT, VOICE, EXAMPLE_SENTENCE, QUICK_REPLY, DEEP_LINK }
