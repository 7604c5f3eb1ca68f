package com.renlevel.data.subscription

import com.google.gson.JsonElement

/** Reads a double, falling back to parsing the string form; null when neither works. */
private fun JsonElement.safeDouble(): Double? {
    // JSON null is checked first so it yields null rather than failing inside the numeric read.
    if (isJsonNull) return null
    // If the numeric read fails, the string form is parsed instead; if both fail, the result is
    // null rather than an exception.
    return runCatching { asDouble }.getOrElse {
        runCatching { asString.toDouble() }.getOrNull()
    }
}

/** Reads an int, falling back to parsing the string form; null when neither works. */
private fun JsonElement.safeInt(): Int? {
    if (isJsonNull) return null
    return runCatching { asInt }.getOrElse {
        runCatching { asString.toInt() }.getOrNull()
    }
}

/**
 * Null for JSON null, or when the element has no string form.
 */
private fun JsonElement.safeString(): String? {
    if (isJsonNull) return null
    return runCatching { asString }.getOrNull()
}
