/*
 * Gson deserializer that reads a cast field in any of several JSON shapes into a list of
 * CastMemberDto. Null yields an empty list, an array keeps its object and primitive entries, a
 * lone object becomes a one-item list, and a lone primitive is handed to castMembersFromLegacy.
 * Names and images are trimmed, and any entry whose name is blank is dropped.
 */
package com.renlevel.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class CastMemberListAdapter : JsonDeserializer<List<CastMemberDto>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<CastMemberDto> {
        if (json == null || json.isJsonNull) return emptyList()
        if (json.isJsonArray) {
            // Example: [{"name":" Ann "}, "", ["x"], {"img":"a.png"}] yields only Ann, because the
            // empty string, the nested array and the nameless object all map to null.
            return json.asJsonArray.mapNotNull { el ->
                when {
                    el.isJsonObject -> {
                        val o = el.asJsonObject
                        CastMemberDto(
                            name = o.get("name")?.takeUnless { it.isJsonNull }?.asString?.trim() ?: "",
                            img = o.get("img")?.takeUnless { it.isJsonNull }?.asString?.trim()
                        ).takeIf { it.name.isNotBlank() }
                    }
                    el.isJsonPrimitive -> {
                        CastMemberDto(
                            name = el.asString.trim()
                        ).takeIf { it.name.isNotBlank() }
                    }
                    else -> null
                }
            }
        }
        if (json.isJsonPrimitive) {
            return castMembersFromLegacy(json.asString, null)
        }
        if (json.isJsonObject) {
            val o = json.asJsonObject
            return listOfNotNull(
                CastMemberDto(
                    name = o.get("name")?.takeUnless { it.isJsonNull }?.asString?.trim() ?: "",
                    img = o.get("img")?.takeUnless { it.isJsonNull }?.asString?.trim()
                ).takeIf { it.name.isNotBlank() }
            )
        }
        throw JsonParseException("Unsupported cast shape")
    }
}
