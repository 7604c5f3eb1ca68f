package com.renlevel.data.auth

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.util.Locale

private fun JsonElement.asBooleanOrNull(): Boolean? =
    runCatching {
        when {
            isJsonPrimitive && asJsonPrimitive.isBoolean -> asBoolean
            // Any nonzero number counts as true.
            isJsonPrimitive && asJsonPrimitive.isNumber -> asInt != 0
            isJsonPrimitive && asJsonPrimitive.isString -> when (
                asString.trim().lowercase(Locale.US)
            ) {
                "1", "true", "yes", "success", "active" -> true
                "0", "false", "no", "error", "inactive" -> false
                else -> null
            }
            else -> null
        }
    }.getOrNull()

private fun JsonElement.asIntOrNull(): Int? =
    runCatching {
        when {
            isJsonPrimitive && asJsonPrimitive.isNumber -> asInt
            // Decimal strings such as "1.5" give null.
            isJsonPrimitive && asJsonPrimitive.isString -> asString.toIntOrNull()
            else -> null
        }
    }.getOrNull()

internal fun JsonElement.asJsonObjectOrNull(): JsonObject? =
    takeIf { it.isJsonObject }?.asJsonObject

private fun JsonElement.asLongOrNull(): Long? =
    runCatching {
        when {
            isJsonPrimitive && asJsonPrimitive.isNumber -> asLong
            isJsonPrimitive && asJsonPrimitive.isString -> asString.toLongOrNull()
            else -> null
        }
    }.getOrNull()

private fun JsonElement.asStringOrNull(): String? =
    runCatching { asString }.getOrNull()

internal fun JsonObject.extractDataArray(): List<JsonElement> {
    val direct = this["data"]
    if (direct is JsonArray) return direct.toList()
    // When "data" is not an array, fall back to the first array-valued entry in iteration order;
    // with no array at all, return an empty list.
    val firstArray = entrySet().asSequence().mapNotNull { it.value as? JsonArray }.firstOrNull()
    return firstArray?.toList().orEmpty()
}

internal fun JsonObject.firstString(vararg keys: String): String? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asStringOrNull() }.firstOrNull()

internal fun JsonObject.firstLong(vararg keys: String): Long? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asLongOrNull() }.firstOrNull()

internal fun JsonObject.firstBoolean(vararg keys: String): Boolean? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asBooleanOrNull() }.firstOrNull()

internal fun JsonObject.firstInt(vararg keys: String): Int? =
    keys.asSequence().mapNotNull { this[it]?.takeUnless(JsonElement::isJsonNull)?.asIntOrNull() }.firstOrNull()

// Returns the first non-blank primitive value whose key contains every keyword (case-insensitive).
internal fun JsonObject.firstStringByKeyKeywords(vararg keywords: String): String? =
    if (keywords.isEmpty()) null else entrySet()
        .asSequence()
        .mapNotNull { (key, value) ->
            if (value.isJsonNull || !value.isJsonPrimitive) return@mapNotNull null
            val normalizedKey = key.lowercase(Locale.US)
            if (keywords.all { normalizedKey.contains(it.lowercase(Locale.US)) }) {
                runCatching { value.asString.trim() }.getOrNull()?.takeUnless { it.isBlank() }
            } else {
                null
            }
        }
        .firstOrNull()

private fun String.maskForDisplay(prefix: Int = 10, suffix: Int = 6): String {
    // With defaults, strings up to 19 chars stay unchanged; a 20-char string becomes 10 chars +
    // "..." + 6 chars.
    if (length <= prefix + suffix + 3) return this
    return take(prefix) + "..." + takeLast(suffix)
}
