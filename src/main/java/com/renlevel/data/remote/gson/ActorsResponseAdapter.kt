package com.renlevel.data.remote.gson

import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.ActorsResponseDto
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom Gson deserializer for ActorsResponseDto that handles multiple JSON structures:
 * 1. Array format: [...]
 * 2. Nested data array: {"data": [...], "count": number, "total": number}
 * 3. Nested data object: {"data": {"data": [...]}} or {"data": {"items": [...]}},
 *    with count/total read from the top-level object
 * Count and total fall back to the number of items; any other shape yields an empty response.
 */
class ActorsResponseAdapter : JsonDeserializer<ActorsResponseDto> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ActorsResponseDto {
        // A null element yields an empty response with no items, count or total, so callers never
        // receive null.
        if (json == null) {
            return ActorsResponseDto()
        }

        // 1. Handle array format: [...]
        if (json.isJsonArray) {
            val itemsArray = json.asJsonArray
            // mapNotNull drops elements that deserialize to null; with no context every item is
            // dropped and count and total become 0.
            val items = itemsArray.mapNotNull { element ->
                if (element != null) {
                    context?.deserialize<ActorDto>(element, ActorDto::class.java)
                } else null
            }
            return ActorsResponseDto(
                items = items,
                count = items.size,
                total = items.size
            )
        }

        // 2. Handle object format
        if (json.isJsonObject) {
            val jsonObj = json.asJsonObject

            // Try "data" field
            val dataField = jsonObj.get("data")
            // An object without a "data" key falls through to the empty response.
            if (dataField != null) {
                // Handle array format within data field
                if (dataField.isJsonArray) {
                    val items = dataField.asJsonArray.mapNotNull { element ->
                        if (element != null) {
                            context?.deserialize<ActorDto>(element, ActorDto::class.java)
                        } else null
                    }
                    // Only a missing key falls back to items.size; for example, 20 items with
                    // "total": 340 give count 20 and total 340.
                    val count = jsonObj.get("count")?.asInt ?: items.size
                    val total = jsonObj.get("total")?.asInt ?: items.size
                    return ActorsResponseDto(
                        items = items,
                        count = count,
                        total = total
                    )
                }

                // Handle object format within data field
                if (dataField.isJsonObject) {
                    val innerObj = dataField.asJsonObject
                    
                    // Extract items from "data", falling back to "items"
                    val items = innerObj.getAsJsonArray("data")?.mapNotNull { element ->
                        if (element != null) {
                            context?.deserialize<ActorDto>(element, ActorDto::class.java)
                        } else null
                    } ?: innerObj.getAsJsonArray("items")?.mapNotNull { element ->
                        if (element != null) {
                            context?.deserialize<ActorDto>(element, ActorDto::class.java)
                        } else null
                    } ?: return ActorsResponseDto()
                    
                    // Count and total come from the outer object, not from innerObj.
                    val count = jsonObj.get("count")?.asInt ?: items.size
                    val total = jsonObj.get("total")?.asInt ?: items.size
                    return ActorsResponseDto(
                        items = items,
                        count = count,
                        total = total
                    )
                }
            }
        }

        // 3. Final fallback - return empty response
        return ActorsResponseDto()
    }
}
