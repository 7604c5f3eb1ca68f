package com.renlevel.data.notifications

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Response

private fun JsonElement.asJsonObjectOrNull(): JsonObject? = if (isJsonObject) asJsonObject else null

/**
 * A JSON object with no non-blank message or error yields null, not the raw text. A body that is
 * not JSON, or is an array or primitive, yields the trimmed text, or null if blank.
 */
internal fun String.extractMessage(): String? {
    val parsed = runCatching { JsonParser().parse(this) }.getOrNull()
    if (parsed != null && parsed.isJsonObject) {
        val root = parsed.asJsonObject
        return root.readString("message", "error")
    }
    return trim().takeIf { it.isNotBlank() }
}

internal fun String.extractSuccessFlag(): Boolean {
    val parsed = runCatching { JsonParser().parse(this) }.getOrNull()
    if (parsed != null && parsed.isJsonObject) {
        val root = parsed.asJsonObject
        // A missing or null success field counts as success only if message or status mentions
        // "ack", in any case.
        val successValue = root.get("success")
        if (successValue == null || successValue.isJsonNull) {
            val status = root.readString("message", "status")
            if (status != null && status.contains("ack", ignoreCase = true)) {
                return true
            }
            return false
        }
        if (successValue.isJsonPrimitive && successValue.asJsonPrimitive.isBoolean) {
            return successValue.asBoolean
        }
        // Only a boolean or the string "false" can fail here. Numbers, other strings, arrays and
        // objects all count as success.
        if (successValue.isJsonPrimitive && successValue.asString.equals("false", ignoreCase = true)) {
            return false
        }
        return true
    }
    // Bodies that are not a JSON object are treated as success.
    return true
}

internal fun String.parseNotifications(): List<UserNotification> {
    val root = runCatching { JsonParser().parse(this) }.getOrNull() ?: return emptyList()

    val elements = when {
        root.isJsonArray -> root.asJsonArray
        root.isJsonObject -> root.asJsonObject.extractNotificationsArray()
        else -> null
    } ?: return emptyList()

    // Items that are not objects or lack an id or title are skipped, not failed.
    return buildList {
        elements.forEach { element ->
            val obj = element.asJsonObjectOrNull() ?: return@forEach
            val mapped = obj.toNotification() ?: return@forEach
            add(mapped)
        }
    }
}

/**
 * Top-level keys are tried in order, so a "data" array wins only if no earlier key holds an array.
 * A "data" object is searched one level deep.
 */
private fun JsonObject.extractNotificationsArray(): JsonArray? {
    listOf("notifications", "results", "items", "data").forEach { key ->
        val value = get(key)
        if (value != null && value.isJsonArray) return getAsJsonArray(key)
    }

    val data = get("data")
    if (data != null && data.isJsonObject) {
        val nested = data.asJsonObject
        listOf("notifications", "results", "items").forEach { key ->
            val value = nested.get(key)
            if (value != null && value.isJsonArray) return nested.getAsJsonArray(key)
        }
    }
    return null
}

private fun JsonObject.toNotification(): UserNotification? {
    val id = readString("id", "_id", "notification_id") ?: return null
    // The title falls back to the body fields, and a blank message falls back to the title. For
    // example, {"id":"7","body":"Hi"} gives title "Hi" and message "Hi".
    val title = readString("title", "heading", "subject") ?: readString("message", "body", "content") ?: return null
    val message = readString("message", "body", "content", "description").orEmpty().ifBlank { title }
    val createdAt = readString("created_at", "createdAt", "date", "timestamp")
    val image = readString(
        "image",
        "image_url",
        "imageUrl",
        "image-url",
        "big_picture",
        "bigPicture",
        "banner_image",
        "bannerImage",
        "picture",
        "picture_url",
        "pictureUrl",
        "thumbnail",
        "thumbnail_url",
        "cover_img",
        "coverImage",
        "poster",
        "poster_url",
    )
    return UserNotification(
        id = id,
        title = title,
        message = message,
        createdAt = createdAt,
        image = image,
    )
}

/**
 * The first key with a non-blank trimmed value wins. Arrays and objects fail asString and are
 * passed over, and numbers become text, so id 42 reads as "42".
 */
private fun JsonObject.readString(vararg keys: String): String? {
    keys.forEach { key ->
        val value = get(key)
        val text = value
            ?.takeIf { !it.isJsonNull }
            ?.let { runCatching { it.asString.trim() }.getOrNull() }
            .orEmpty()
        if (text.isNotBlank()) return text
    }
    return null
}

internal fun Response<DeviceRegistrationResponse>.toDeviceRegistrationResult(): DeviceRegistrationResult {
    val body = body()
    return if (isSuccessful && body?.success == true) {
        DeviceRegistrationResult.Success(
            alreadyRegistered = body.alreadyRegistered,
            registeredOrUpdated = body.registered,
            message = body.message,
        )
    } else if (isSuccessful) {
        // A 2xx reply without success=true is still retryable, not accepted.
        DeviceRegistrationResult.RetryableFailure(
            body?.message?.takeIf { it.isNotBlank() } ?: "Device registration response missing success=true",
        )
    } else {
        val errorMessage = errorBody()?.string()?.trim().orEmpty().extractMessage()
            ?: "Device registration failed (${code()})"
        // 4xx marks the request itself as rejected. Every other non-2xx code is treated as
        // retryable.
        if (code() in 400..499) DeviceRegistrationResult.BadRequest(errorMessage)
        else DeviceRegistrationResult.RetryableFailure(errorMessage)
    }
}

internal fun Map<String, Any>.toLegacyDeviceInfoString(): String {
    val platform = this["platform"]?.toString().orEmpty().trim()
    val deviceModel = this["deviceModel"]?.toString().orEmpty().trim()
    val appVersion = this["appVersion"]?.toString().orEmpty().trim()

    // Blank parts are dropped, so platform "android" plus appVersion "2.1" gives "android | 2.1".
    // With all three blank it gives "android_tv".
    return listOfNotNull(platform.ifBlank { null }, deviceModel.ifBlank { null }, appVersion.ifBlank { null })
        .joinToString(" | ")
        .ifBlank { "android_tv" }
}
