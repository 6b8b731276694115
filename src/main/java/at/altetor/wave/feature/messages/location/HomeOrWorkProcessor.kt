/*
 * Resolves a home or work entity from a place saved in the app's default shared preferences. A
 * stored JSON entry becomes one map item. During set_location a missing entry yields an empty
 * response. Otherwise a missing entry fails the Single with a localized ServerException.
 */
package at.altetor.wave.feature.messages.location

import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.errors.ServerException
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import org.jetbrains.anko.defaultSharedPreferences
import rx.Single

class HomeOrWorkProcessor(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames: List<String>
        get() = listOf("home", "work")

    override fun process(
        entity: WitEntityValue,
        allEntities: Map<String, Array<WitEntityValue>>,
        preferedNumberOfItems: Int,
        location: android.location.Location?,
        intent: String
    ): Single<EntityProcessorResponse> {
        val entityValue = entity.value
        // The entity value selects the preference key. For example, "home" reads
        // "specialLocation-home".
        val key = "specialLocation-$entityValue"
        val json = delegate.context.defaultSharedPreferences.getString(key, null)
        d { "Got location json: $key=$json" }
        if (json != null) {
            val mapItems = listOf(WaveMapItem.fromJson(json))
            // Exactly one stored place exists per key, so one item is preferred.
            val response = EntityProcessorResponse(entity, "mapItems", mapItems, 1)
            d { "After processing $entityValue: keyToAdd='mapItems' valueToAdd=$mapItems" }
            return Single.just(response)
        }
        // While the place is being taught (set_location) nothing needs to be stored yet.
        if (intent == "set_location") return Single.just(EntityProcessorResponse(entity, null, null, 1))
        // Otherwise, when no place is stored, the result is an error instead of an empty list.
        return Single.error(ServerException(delegate.context.getString(R.string.you_first_need_to_teach_me_where_you_live_or_work)))
    }
}
