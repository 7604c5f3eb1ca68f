package com.renlevel.data.notifications

class NotificationsRepositoryImpl(
    private val api: NotificationsApi,
) : NotificationsRepository {

    override suspend fun acknowledgeNotification(id: String, userId: String): Boolean {
        val normalizedId = id.trim()
        val normalizedUserId = userId.trim()
        // Blank ids return false without any network call.
        if (normalizedId.isBlank() || normalizedUserId.isBlank()) return false
        val response = api.acknowledgeNotification(
            id = normalizedId,
            body = AcknowledgeNotificationRequest(userId = normalizedUserId),
        )
        // The body is read first, and the error body only when the body is null. A blank or
        // missing payload ends up as an empty string.
        val payload = response.body()?.string()?.trim()?.orEmpty()
            ?: response.errorBody()?.string()?.trim().orEmpty()
        // Acknowledgement needs both a 2xx status and a success flag inside the payload. A 2xx
        // reply without that flag still counts as false.
        return response.isSuccessful && extractSuccessFlag(payload)
    }

    override suspend fun fetchNotifications(userId: String, subscriptionLevel: String): List<UserNotification> {
        val normalizedUserId = userId.trim()
        // A blank user returns an empty list without calling the API. The subscription level is
        // sent even when blank.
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
            // A failed status throws instead of returning an empty list. This keeps "no
            // notifications" distinct from "could not load". The server's message is used when the
            // payload has one.
            throw IllegalStateException(extractMessage(payload) ?: "Failed to load notifications")
        }
        return parseNotifications(payload)
    }

    override suspend fun registerAdmDevice(
        registrationId: String,
        username: String,
        group: String,
        deviceInfo: Map<String, Any?>,
    ): DeviceRegistrationResult {
        // Whitespace-only values are rejected here, so the trimmed values below are never empty.
        if (registrationId.isBlank() || username.isBlank() || group.isBlank()) {
            return DeviceRegistrationResult.BadRequest("username, group and device_id are required")
        }

        val normalizedRegistrationId = registrationId.trim()
        val normalizedUsername = username.trim()
        val normalizedGroup = group.trim()

        // runCatching turns anything thrown by the call, such as a network error, into a
        // RetryableFailure instead of letting it propagate.
        val admResult = runCatching {
            api.checkOrRegisterDevice(
                DeviceRegistrationRequest(
                    username = normalizedUsername,
                    platform = "ADM",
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
                    username = normalizedLogin,
                    platform = "FCM",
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

        // Only a RetryableFailure, including a thrown exception turned into one, goes on to the
        // legacy endpoint. A BadRequest is final, so a rejected login or token is not sent a
        // second time.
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
            api.registerDeviceToken(
                DeviceTokenRequest(
                    login = normalizedLogin,
                    deviceId = normalizedToken,
                    deviceInfo = toLegacyDeviceInfoString(deviceInfo),
                )
            )
        }
        return legacyResult.fold(
            onSuccess = { response ->
                val payload = response.body()?.string()?.trim()
                    ?: response.errorBody()?.string()?.trim()
                    ?: ""
                if (response.isSuccessful && extractSuccessFlag(payload)) {
                    DeviceRegistrationResult.Success(
                        false,
                        true,
                        extractMessage(payload) ?: "Legacy FCM registration succeeded",
                    )
                } else {
                    // Client errors (4xx) become BadRequest so callers do not retry them. Any
                    // other outcome becomes RetryableFailure, including a 2xx whose payload lacks
                    // the success flag.
                    if (response.code() in 400..499) {
                        DeviceRegistrationResult.BadRequest(
                            extractMessage(payload) ?: "Legacy FCM registration rejected"
                        )
                    } else {
                        DeviceRegistrationResult.RetryableFailure(
                            extractMessage(payload) ?: "Legacy FCM registration failed"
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
