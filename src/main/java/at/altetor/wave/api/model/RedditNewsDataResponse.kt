/*
 * Carries one post's author, title, comment count, created value as a Long, thumbnail and url.
 */
package at.altetor.wave.api.model

class RedditNewsDataResponse(
        val author: String,
        val title: String,
        val num_comments: Int,
        val created: Long,
        val thumbnail: String,
        val url: String
)
