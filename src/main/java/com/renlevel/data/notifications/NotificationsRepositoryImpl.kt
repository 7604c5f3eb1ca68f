/*
 * Talks to the notifications API for three jobs: acknowledging a notification, fetching a user's
 * notifications and registering a push device. The repository methods trim their inputs, call
 * NotificationsApi and map each raw Retrofit response to a Boolean, a list or a
 * DeviceRegistrationResult. Response bodies are read as text and parsed with Gson by the top-level
 * String extensions, which accept several JSON shapes and field names. FCM registration uses the
 * check-or-register endpoint first and falls back to the legacy token endpoint only on a retryable
 * failure.
 */
package com.renlevel.data.notifications

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Response

class NotificationsRepositoryImpl(
    private val api: NotificationsApi,
) : NotificationsRepository {

    /**
     * Returns false without any network call when either trimmed argument is blank. Otherwise the
     * result is true only for a 2xx status whose body passes extractSuccessFlag.
     */
    override suspend fun acknowledgeNotification(id: String, userId: String): Boolean {
        val normalizedId = id.trim()
        val normalizedUserId = userId.trim()
        if (normalizedId.isBlank() || normalizedUserId.isBlank()) return false
        val response = api.acknowledgeNotification(
            id = normalizedId,
            request = AcknowledgeNotificationRequest(userId = normalizedUserId),
        )
        // Each body can be read only once, so the error body is consulted only when the success
        // body is null. An empty payload on a 2xx counts as acknowledged, because
        // extractSuccessFlag returns true for anything that is not a JSON object.
        val payload = response.body()?.string()?.trim()?.orEmpty()
            ?: response.errorBody()?.string()?.trim().orEmpty()
        return response.isSuccessful && payload.extractSuccessFlag()
    }

    override suspend fun fetchNotifications(userId: String, subscriptionLevel: String): List<UserNotification> {
        val normalizedUserId = userId.trim()
        // A blank user id yields an empty list and skips the request; a blank subscription level
        // is still sent.
        if (normalizedUserId.isBlank()) return emptyList()
        val normalizedLevel = subscriptionLevel.trim()
        val response = api.getUserNotifications(
            userId = normalizedUserId,
            subscriptionLevel = normalizedLevel,
        )
        val payload = response.body()?.string()?.trim()
            ?: response.errorBody()?.string()?.trim()
            ?: ""
        if (!response.isSuccessful) {
            // The server's message or error field, or the raw non-blank body text, becomes the
            // exception message so callers can show it.
            throw IllegalStateException(payload.extractMessage() ?: "Failed to load notifications")
        }
        return payload.parseNotifications()
    }

    override suspend fun registerAdmDevice(
        registrationId: String,
        username: String,
        group: String,
        deviceInfo: Map<String, Any?>,
    ): DeviceRegistrationResult {
        // Blankness is checked on the raw values, which is the same as checking the trimmed ones,
        // so whitespace-only input is rejected here as BadRequest.
        if (registrationId.isBlank() || username.isBlank() || group.isBlank()) {
            return DeviceRegistrationResult.BadRequest("username, group and device_id are required")
        }

        val normalizedRegistrationId = registrationId.trim()
        val normalizedUsername = username.trim()
        val normalizedGroup = group.trim()

        // Exceptions thrown by the call, such as I/O errors, are turned into RetryableFailure
        // instead of propagating. Any HTTP status is mapped by toDeviceRegistrationResult.
        val admResult = runCatching {
            api.checkOrRegisterDevice(
                DeviceRegistrationRequest(
                    login = normalizedUsername,
                    channel = "ADM",
                    deviceId = normalizedRegistrationId,
                    deviceInfo = deviceInfo,
                )
            )
        }.fold(
            onSuccess = { it.toDeviceRegistrationResult() },
            onFailure = {
                DeviceRegistrationResult.RetryableFailure(
                    it.message ?: "ADM registration request failed"
                )
            }
        )

        // Logging only: Success and BadRequest are final outcomes logged at debug level, and
        // retryable failures are logged as warnings. The result is returned unchanged either way.
        when (admResult) {
            is DeviceRegistrationResult.Success -> {
                android.util.Log.d(
                    "PushRegistrationApi",
                    "ADM check-or-register result=$admResult user=$normalizedUsername",
                )
            }
            is DeviceRegistrationResult.BadRequest -> {
                android.util.Log.d(
                    "PushRegistrationApi",
                    "ADM check-or-register result=$admResult user=$normalizedUsername",
                )
            }
            is DeviceRegistrationResult.RetryableFailure -> {
                android.util.Log.w(
                    "PushRegistrationApi",
                    "ADM check-or-register retryable user=$normalizedUsername reason=${admResult.message}",
                )
            }
        }

        return admResult
    }

    override suspend fun registerDeviceToken(
        login: String,
        token: String,
        deviceInfo: Map<String, Any?>,
    ): DeviceRegistrationResult {
        if (login.isBlank() || token.isBlank()) {
            return DeviceRegistrationResult.BadRequest("login and device_id are required")
        }

        val normalizedLogin = login.trim()
        val normalizedToken = token.trim()
        val fcmResult = runCatching {
            api.checkOrRegisterDevice(
                DeviceRegistrationRequest(
                    login = normalizedLogin,
                    channel = "FCM",
                    deviceId = normalizedToken,
                    deviceInfo = deviceInfo,
                )
            )
        }.fold(
            onSuccess = { it.toDeviceRegistrationResult() },
            onFailure = {
                DeviceRegistrationResult.RetryableFailure(
                    it.message ?: "FCM registration request failed"
                )
            }
        )

        // Only RetryableFailure continues to the legacy endpoint. A BadRequest from the new
        // endpoint is returned at once, so rejected input is never retried through the old path.
        if (fcmResult is DeviceRegistrationResult.Success || fcmResult is DeviceRegistrationResult.BadRequest) {
            android.util.Log.d(
                "PushRegistrationApi",
                "FCM check-or-register result=$fcmResult user=$normalizedLogin",
            )
            return fcmResult
        }

        android.util.Log.w(
            "PushRegistrationApi",
            "FCM check-or-register retryable user=$normalizedLogin reason=${(fcmResult as? DeviceRegistrationResult.RetryableFailure)?.message.orEmpty()}",
        )

        // Fall back to the legacy token registration endpoint
        val legacyResult = runCatching {
            // The legacy request carries device info as a single string built by
            // toLegacyDeviceInfoString rather than as the map.
            api.registerDeviceToken(
                DeviceTokenRequest(
                    login = normalizedLogin,
                    token = normalizedToken,
                    deviceInfo = deviceInfo.toLegacyDeviceInfoString(),
                )
            )
        }
        return legacyResult.fold(
            onSuccess = { response ->
                val payload = response.body()?.string()?.trim()
                    ?: response.errorBody()?.string()?.trim()
                    ?: ""
                if (response.isSuccessful && payload.extractSuccessFlag()) {
                    // The legacy endpoint reports no already-registered state, so a fixed false
                    // and true are passed as the first two constructor arguments.
                    DeviceRegistrationResult.Success(
                        false,
                        true,
                        payload.extractMessage() ?: "Legacy FCM registration succeeded",
                    )
                } else {
                    // A 2xx whose body reports failure also reaches this branch, and because its
                    // code is not 4xx it becomes RetryableFailure. Example: status 200 with
                    // {"success":false} is retryable, and status 409 is BadRequest.
                    if (response.code() in 400..499) {
                        DeviceRegistrationResult.BadRequest(
                            payload.extractMessage() ?: "Legacy FCM registration rejected"
                        )
                    } else {
                        DeviceRegistrationResult.RetryableFailure(
                            payload.extractMessage() ?: "Legacy FCM registration failed"
                        )
                    }
                }
            },
            onFailure = {
                DeviceRegistrationResult.RetryableFailure(
                    it.message ?: "Legacy FCM registration failed"
                )
            }
        )
    }
}

private fun JsonElement.asJsonObjectOrNull(): JsonObject? = if (isJsonObject) asJsonObject else null

/**
 * Returns the first non-blank of message or error when the text is a JSON object, even if that is
 * null. For any other text it returns the trimmed text, or null when blank. Example:
 * {"error":"bad"} gives bad, {"code":1} gives null, and Not found gives Not found.
 */
internal fun String.extractMessage(): String? {
    val parsed = runCatching { JsonParser().parse(this) }.getOrNull()
    if (parsed != null && parsed.isJsonObject) {
        val root = parsed.asJsonObject
        return root.readString("message", "error")
    }
    return trim().takeIf { it.isNotBlank() }
}

/**
 * Without a success field, the result is true only when message, or else status, contains ack in
 * any case, so acknowledged passes. A boolean success is used as is. A primitive equal to false in
 * any case gives false. Any other success value counts as true, so 0, "no" and an object all count
 * as success.
 */
internal fun String.extractSuccessFlag(): Boolean {
    val parsed = runCatching { JsonParser().parse(this) }.getOrNull()
    if (parsed != null && parsed.isJsonObject) {
        val root = parsed.asJsonObject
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
        if (successValue.isJsonPrimitive && successValue.asString.equals("false", ignoreCase = true)) {
            return false
        }
        return true
    }
    // Bodies that are not a JSON object are treated as success.
    return true
}

/**
 * Unparseable text, a JSON primitive or an object with no recognised array yields an empty list
 * rather than an error.
 */
internal fun String.parseNotifications(): List<UserNotification> {
    val root = runCatching { JsonParser().parse(this) }.getOrNull() ?: return emptyList()

    val elements = when {
        root.isJsonArray -> root.asJsonArray
        root.isJsonObject -> root.asJsonObject.extractNotificationsArray()
        else -> null
    } ?: return emptyList()

    // Elements that are not objects, or that lack an id or any title text, are skipped silently,
    // so one bad entry does not drop the rest.
    return buildList {
        elements.forEach { element ->
            val obj = element.asJsonObjectOrNull() ?: return@forEach
            val mapped = obj.toNotification() ?: return@forEach
            add(mapped)
        }
    }
}

/**
 * Top-level keys are tried in order and the first one holding an array wins. When data is an
 * object instead of an array, its notifications, results and items keys are tried next. Example:
 * {"data":{"items":[…]}} resolves to that items array.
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
    // When no heading field exists, the message text doubles as the title, so
    // {"id":"7","body":"Hi"} gives the title Hi and the message Hi.
    val title = readString("title", "heading", "subject") ?: readString("message", "body", "content") ?: return null
    // A missing or blank message falls back to the title, so the message is never empty.
    val message = readString("message", "body", "content", "description").orEmpty().ifBlank { title }
    val createdAt = readString("created_at", "createdAt", "date", "timestamp")
    // The first key with non-blank text wins, so the earlier names in this list take priority when
    // a payload carries several.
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
        imageUrl = image,
    )
}

/**
 * Tries the keys in order and returns the first value whose string form is non-blank after
 * trimming. JSON null, missing keys and values Gson cannot read as a string are skipped, and
 * numbers come back as text, so an id of 7 gives 7.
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

/**
 * Needs both a 2xx status and success == true in the parsed body for Success. A 2xx without that
 * flag is RetryableFailure. Other statuses map to BadRequest for 4xx and to RetryableFailure for
 * anything else.
 */
internal fun Response<DeviceRegistrationResponse>.toDeviceRegistrationResult(): DeviceRegistrationResult {
    val body = body()
    return if (isSuccessful && body?.success == true) {
        DeviceRegistrationResult.Success(
            alreadyRegistered = body.alreadyRegistered,
            registered = body.registered,
            message = body.message,
        )
    } else if (isSuccessful) {
        DeviceRegistrationResult.RetryableFailure(
            body?.message?.takeIf { it.isNotBlank() } ?: "Device registration response missing success=true",
        )
    } else {
        // When the error body gives no message, the status code goes into the default text, for
        // example Device registration failed (503).
        val errorMessage = errorBody()?.string()?.trim().orEmpty().extractMessage()
            ?: "Device registration failed (${code()})"
        if (code() in 400..499) DeviceRegistrationResult.BadRequest(errorMessage)
        else DeviceRegistrationResult.RetryableFailure(errorMessage)
    }
}

/**
 * Joins the non-blank platform, deviceModel and appVersion values with " | ". Example: platform
 * android, deviceModel " X " and a null appVersion give android | X. When all three are blank or
 * absent the result is android_tv.
 */
internal fun Map<String, Any?>.toLegacyDeviceInfoString(): String {
    val platform = this["platform"]?.toString().orEmpty().trim()
    val deviceModel = this["deviceModel"]?.toString().orEmpty().trim()
    val appVersion = this["appVersion"]?.toString().orEmpty().trim()

    return listOfNotNull(platform.ifBlank { null }, deviceModel.ifBlank { null }, appVersion.ifBlank { null })
        .joinToString(" | ")
        .ifBlank { "android_tv" }
}
