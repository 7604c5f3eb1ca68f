package com.renlevel.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an item list that may come as a JSON array or as a plain string.
 * A null, string or other non-array value gives an empty list, and array
 * elements that are not objects or fail to deserialize are skipped.
 */
class NginxItemListAdapter : JsonDeserializer<List<NginxItemDto>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): List<NginxItemDto> {
        if (json == null || json.isJsonNull) return emptyList()
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) return emptyList()
        if (!json.isJsonArray) return emptyList()
        // Elements are read in array order, so the surviving items keep their original order.
        return json.asJsonArray.mapNotNull { el ->
            if (!el.isJsonObject) return@mapNotNull null
            // A malformed element is dropped on its own, so one bad entry cannot fail the whole
            // list.
            runCatching { context.deserialize<NginxItemDto>(el, NginxItemDto::class.java) }.getOrNull()
        }
    }
}
