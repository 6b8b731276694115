/*
 * One entry of the children list, holding a single post under data.
 */
package at.altetor.wave.api.model

class RedditChildrenResponse(val data: RedditNewsDataResponse)
