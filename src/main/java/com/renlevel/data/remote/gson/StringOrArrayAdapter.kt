package com.renlevel.data.remote.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Custom Gson deserializer for list fields that can be sent as either a JSON array or a string.
 * Array elements are deserialized as [elementType]; strings and other non-array values
 * are normalized to an empty list to avoid parse failures.
 */
class StringOrArrayAdapter<T>(
    private val elementType: Type
) : JsonDeserializer<List<T>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<T> {
        // JSON null maps to an empty list, so the field is never null.
        if (json.isJsonNull) {
            return emptyList()
        }
        if (json.isJsonArray) {
            val result = ArrayList<T>()
            for (element in json.asJsonArray) {
                // Elements that deserialize to null are skipped, so the list can be shorter than
                // the JSON array.
                val value: T? = context.deserialize(element, elementType)
                if (value != null) {
                    result.add(value)
                }
            }
            return result
        }
        // Non-array (e.g. comma-separated string): return empty list
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            return emptyList()
        }
        return emptyList()
    }
}
