/*
 * Turns a parsed message's entities into looked-up results and writes them back into that same
 * message. Processors are indexed at construction by entity name and by role. processResponse
 * first resolves the search_modifier_near entity. A map-item location from that step replaces the
 * device location for every other entity. Those entities are then processed in parallel and
 * zipped. Each result is stored on the first value of its matching entity key, and the mutated
 * input response is emitted.
 */
package at.altetor.wave.feature.messages.location

import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Place
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.feature.messages.MessageProcessor
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import rx.Single
import rx.functions.Func1
import rx.functions.FuncN

class EntityProcessorDispatcher(dataBackend: MessageProcessor) {

    /**
     * Maps entity names to processors. findProcessor checks this map before roleProcessors, so a
     * name match wins over a role match.
     */
    private val entityProcessors = HashMap<String, EntityProcessor>()
    private val roleProcessors = HashMap<String, EntityProcessor>()

    /**
     * Registration runs in list order and HashMap.put overwrites. If two processors claim the same
     * name or description, the later one in this list wins.
     */
    init {
        registerProcessors(
                GooglePlacesProcessor(dataBackend),
                PublicTransportStationProcessor(dataBackend),
                SpecialLocationProcessor(dataBackend),
                CityBikeFeatureHandler(dataBackend),
                OpenPlacesEntityProcessor(dataBackend)
        )
        d { "Registered ${entityProcessors.entries.size} processors" }
    }

    /**
     * Emits the same witResponse instance it receives, with results written into its entity values
     * rather than into a copy. A null entity map short-circuits with the response unchanged.
     */
    fun processResponse(witResponse: WitMessageResponse, location: android.location.Location?): Single<WitMessageResponse> {

        d { "Location: ${location}" }
        // Shadows the parameter with a var so the flatMap callback can replace it with the
        // near-place location before the other entities run.
        var location = location

        // Get entities and try to process them
        val entities = witResponse.firstOutcome.entities
        val intent = witResponse.firstOutcome.intent
        if (entities == null) {
            w { "NOT PROCESSING ENTITIES!" }
            return Single.just(witResponse)
        }

        // If 'all' is specified the user wants us to list all objects after the search
        var searchAll = false
        val searchModifier = entities["search_modifier"]
        // Only the first search_modifier value is read. For example, a value of "all" sets
        // searchAll, which later gives the other processors a limit of 40 instead of -1.
        if (searchModifier != null && searchModifier.isNotEmpty()) {
            searchAll = searchModifier[0].value == "all"
        }

        // Find the first available search_modifier_near
        val searchModifierNear = EntityPicker.pickEntity(entities["search_modifier_near"])

        // Try to find the processor for the given entity
        val searchModifierNearObs: Single<EntityProcessorResponse>?
        val nearProcessor = findProcessor(searchModifierNear)
        // The near entity is always asked for a single item (limit 1). Without a processor, a
        // response with a null key is substituted, so the write-back below is skipped and the
        // original location is kept.
        if (searchModifierNear != null && nearProcessor != null) {
            searchModifierNearObs = nearProcessor.process(searchModifierNear, entities, 1, location, intent)
        } else {
            searchModifierNearObs = Single.just(EntityProcessorResponse(searchModifierNear, null, null, 0))
        }

        // Handle followup logic here
        return searchModifierNearObs!!.flatMap(object : Func1<EntityProcessorResponse, Single<WitMessageResponse>> {
            override fun call(response: EntityProcessorResponse): Single<WitMessageResponse> {
                d { "Got WaveEntityProcessorResponse response for search_modifier_near: $response" }

                val valueToAddToModifierNear = response.valueToAdd
                if (response.keyToAdd != null && valueToAddToModifierNear != null) {

                    // Try to get the locaiton from the response that we got for modifier near
                    if (valueToAddToModifierNear.isNotEmpty() && valueToAddToModifierNear[valueToAddToModifierNear.size - 1] is WaveMapItem) {
                        location = (valueToAddToModifierNear[valueToAddToModifierNear.size - 1] as WaveMapItem).location
                    }

                    // Add result from modifier_near to the lcoation here
                    if (entities["search_modifier_near"] != null) {
                        entities["search_modifier_near"]!![0].mapItems = valueToAddToModifierNear as List<WaveMapItem>
                        entities["search_modifier_near"]!![0].preferedNumberOfItems = response.preferedNumberOfItems
                    }
                }

                // If no other entities were specified just return the original witresponse to populate the UI
                val observables = ArrayList<Single<*>>()

                // Only the first value under each key is processed. Keys without a matching
                // processor are skipped.
                for ((key, value) in entities) {

                    val entity = value.first()
                    // The near entity was already handled above and must not be processed again
                    // here.
                    if (entity._role != "search_modifier_near") {

                        // Check if we can find a processor
                        val processor = findProcessor(entity) ?: continue

                        // Process via the processor
                        val limit = if (searchAll) 40 else -1
                        val observable = processor.process(entity, entities, limit, location, intent)

                        // Add to the procssors
                        observables.add(observable)
                    }
                }

                // With nothing to process, zip would have no sources, so the response is emitted
                // as is.
                if (observables.size == 0) {
                    return Single.just(witResponse)
                }

                // Results arrive in the order the observables were added. If any processor errors,
                // the zipped Single errors too and no results are written.
                return Single.zip(observables, object : FuncN<WitMessageResponse> {

                    override fun call(vararg objectResponses: Any): WitMessageResponse {
                        for (objectResponse in objectResponses) {

                            // Cast to our type and iterate
                            val processorResponse = objectResponse as EntityProcessorResponse

                            d { "Got WaveEntityProcessorResponse response for entity: ${processorResponse.entity?.value}" }
                            val keyToAdd = processorResponse.keyToAdd
                            val valueToAdd = processorResponse.valueToAdd
                            if (keyToAdd != null && valueToAdd != null && processorResponse.entity != null) {

                                // Get the category to which we need to add
                                var category = processorResponse.entity._role
                                if (processorResponse.entity._role == null) {
                                    category = processorResponse.entity._entity
                                }
                                if (entities[category] != null) {

                                    // Any key other than the two named strings is treated as a
                                    // list of map items.
                                    when (keyToAdd) {
                                        "locationItems" -> entities[category]!![0].locationItems = valueToAdd as List<Place>
                                        "limitationStrings" -> entities[category]!![0].limitationStrings = valueToAdd as List<String>
                                        else -> entities[category]!![0].mapItems = valueToAdd as List<WaveMapItem>
                                    }
                                    // Update prefered number of items
                                    entities[category]!![0].preferedNumberOfItems = processorResponse.preferedNumberOfItems
                                }
                            }
                        }

                        return witResponse

                    }
                })
            }
        })
    }

    private fun registerProcessors(vararg processors: EntityProcessor) {

        for (processor in processors) {
            // A processor can be registered both under each of its supported names and under its
            // description as a role.
            processor.supportedNames?.forEach { registerEntityProcessor(processor, it) }
            processor.description?.let { registerRoleProcessor(processor, it) }
        }
    }

    private fun registerEntityProcessor(processor: EntityProcessor, name: String) {
        entityProcessors.put(name, processor)
    }

    private fun registerRoleProcessor(processor: EntityProcessor, name: String) {
        roleProcessors.put(name, processor)
    }

    /**
     * Returns null for a null entity. Otherwise it looks up by _entity first and falls back to the
     * role map.
     */
    private fun findProcessor(entity: WitEntityValue?): EntityProcessor? {
        d { "Find processor for ${entity?._entity}" }
        if (entity == null) return null
        val processor = entityProcessors[entity._entity]
        return if (processor != null) {
            processor
        } else roleProcessors.get(entity._role)
    }

}
