package com.renlevel.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Returns an empty list for values that are not arrays (such as an empty string);
 * array entries that fail to deserialize are skipped.
 */
class FileItemListAdapter : JsonDeserializer<List<FileItemDto>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): List<FileItemDto> {
        if (json == null || json.isJsonNull) return emptyList()
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) return emptyList()
        if (!json.isJsonArray) return emptyList()
        // Keeps array order; an array with no usable entries gives an empty list, never null.
        return json.asJsonArray.mapNotNull { el ->
            if (!el.isJsonObject) return@mapNotNull null
            // Any error from one entry becomes null, so a single bad object never fails the whole
            // list.
            runCatching { context.deserialize<FileItemDto>(el, FileItemDto::class.java) }.getOrNull()
        }
    }
}
