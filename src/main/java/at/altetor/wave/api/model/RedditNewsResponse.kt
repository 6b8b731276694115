/*
 * Outermost Reddit object; posts are reached through data, then children, then each child's data.
 */
package at.altetor.wave.api.model

class RedditNewsResponse(val data: RedditDataResponse)
