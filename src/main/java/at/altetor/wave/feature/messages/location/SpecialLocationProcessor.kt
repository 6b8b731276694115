/*
 * Sends a special_location entity to one of several sub-processors, chosen by the entity's value.
 * The init block registers each sub-processor under every name it reports, filling processors.
 * processors must be declared above init so that it is initialised before registration runs.
 * process normalises the value into a key and forwards the whole call to the matching processor,
 * returning its Single unchanged. If no processor matches, it returns a Single that fails with
 * NetworkException.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.commons.errors.NetworkException
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import rx.Single

class SpecialLocationProcessor(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames get() = listOf("special_location")
    val processors = HashMap<String, EntityProcessor>()

    init {
        /* Register all the available processors */
        registerAll(
                CurrentLocationHandler(delegate),
                Car2GoEntityProcessor(delegate),
                CityBikeHandler(delegate),
                ScootProcessor(delegate),
                HomeOrWorkProcessor(delegate),
                AirportEntityProcessor(delegate)
        )
        // This counts registered keys, not processors: a processor with two names counts twice,
        // and a key claimed twice counts once.
        d { "Registered " + processors.entries.size + " special location processors" }
    }

    override fun process(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            preferredNumberOfItems: Int,
            location: Location?,
            intent: String
    ): Single<EntityProcessorResponse> {
        /* Turn the value into a processor key */
        val stringToProcess = entity.value.lowercase().replace(' ', '_')

        // For example, "Current Location" becomes "current_location"; only spaces are replaced.
        d { "stringToProcess: $stringToProcess" }
        val processor = findProcessor(stringToProcess)
        if (processor != null) {
            return processor.process(
                    entity,
                    allEntities,
                    preferredNumberOfItems,
                    location,
                    intent)
        }
        /* Emit an error - nobody can help */
        return Single.create(Single.OnSubscribe<EntityProcessorResponse> { sse ->
            val errorMessage = delegate.context.getString(R.string.i_dont_know_where_you, stringToProcess)
            // The error is raised only on subscription, with a message naming the unmatched key.
            sse.onError(NetworkException(errorMessage))
        })
    }

    fun registerAll(vararg preprocessors: EntityProcessor) {
        /* Register all processors */
        for (pre in preprocessors) {
            val names = pre.supportedNames
            // Processors that report no names are skipped.
            if (names != null) {
                for (key in names) {
                    registerKey(pre, key)
                }
            }
        }
    }

    /**
     * A later registration for the same key replaces the earlier one, so the processor listed last
     * in registerAll wins.
     */
    private fun registerKey(processor: EntityProcessor, key: String) {
        /* Register the key */
        processors[key] = processor
    }

    private fun findProcessor(key: String?): EntityProcessor? {
        d { "Find special location processor for $key" }
        // Keys are matched exactly, so callers must pass the normalised form.
        return if (key == null) {
            null
        } else processors[key]

    }
}
