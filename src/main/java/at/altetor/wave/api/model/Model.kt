/*
 * Binds the model_name attribute of one XML element read with Simple XML.
 */
package at.altetor.wave.api.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Non-strict, so XML content this class does not map is skipped instead of causing a parse
 * failure.
 */
@Root(strict = false)
data class Model(@field:Attribute(name = "model_name") @param:Attribute(name = "model_name") val modelName: String)
