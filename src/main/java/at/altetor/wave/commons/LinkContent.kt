/*
 * Message payload tagged "link", pairing a URL with its display name.
 */
package at.altetor.wave.commons

class LinkContent(val url: String, val name: String ) : MessageContent("link")
