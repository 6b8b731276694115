package at.altetor.wave.feature.messages.location

import at.altetor.wave.api.model.WitEntityValue

/**
 * When keyToAdd or valueToAdd is null, the dispatcher writes nothing back for this entity.
 */
class EntityProcessorResponse(
        // _entity value | _role value | key to be put in
        val entity: WitEntityValue?, val keyToAdd: String?,

        // The result that should be put in this place
        val valueToAdd: List<Any>?,

        // How much items should be returned?
        val preferedNumberOfItems: Int)
{

    override fun toString(): String {
        return "_entity=" + entity?._entity + " _role==" + entity?._role + " keyToAdd=" + keyToAdd + " valueToAdd=" + valueToAdd
    }
}
