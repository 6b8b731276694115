/*
 * Message payload tagged "image" that carries only the image URL.
 */
package at.altetor.wave.commons

class ImageContent(val url: String) : MessageContent("image")
