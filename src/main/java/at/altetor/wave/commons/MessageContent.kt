/*
 * Base for message payloads; DisplayMessage.viewType branches on its type string.
 */
package at.altetor.wave.commons

abstract class MessageContent(val type: String?)
