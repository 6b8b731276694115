/*
 * Converts Android Location objects to and from Gson JSON objects with six keys: latitude,
 * longitude, provider, time, altitude and accuracy. Other Location fields, such as speed or
 * bearing, are neither written nor read, so a round trip keeps only these six.
 */
package at.altetor.wave.commons.utils

import android.location.Location
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * TODO: Alternative: use moshi JsonAdapter instead JsonSerializer
 */
class LocationJsonAdapter : JsonDeserializer<Location>, JsonSerializer<Location> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): Location {
        val obj = json.asJsonObject

        // The provider is read first because Location takes it in its constructor.
        val provider = obj.get("provider").asString

        val location = Location(provider)

        // Every key must be present. obj.get returns null for a missing key, and the conversion
        // then throws instead of using a default.
        location.latitude = obj.get("latitude").asDouble
        location.longitude = obj.get("longitude").asDouble
        location.time = obj.get("time").asLong
        location.altitude = obj.get("altitude").asDouble
        location.accuracy = obj.get("accuracy").asFloat

        return location
    }

    override fun serialize(src: Location, typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {
        val obj = JsonObject()

        obj.addProperty("latitude", src.latitude)
        obj.addProperty("longitude", src.longitude)
        obj.addProperty("provider", src.provider)
        obj.addProperty("time", src.time)
        obj.addProperty("altitude", src.altitude)
        obj.addProperty("accuracy", src.accuracy)

        return obj
    }
}
