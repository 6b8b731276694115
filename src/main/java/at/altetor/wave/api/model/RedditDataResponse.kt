/*
 * Holds a page of children plus after and before strings, either of which may be null.
 */
package at.altetor.wave.api.model

class RedditDataResponse(
        val children: List<RedditChildrenResponse>,
        val after: String?,
        val before: String?
)
