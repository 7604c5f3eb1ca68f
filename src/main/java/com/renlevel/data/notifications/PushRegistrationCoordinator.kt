/*
 * Registers this device's FCM push token with the server for a user, and also starts ADM
 * registration when a username is given. Repeated username/channel/token combinations are skipped,
 * and transient failures are retried with backoff. There are two entry points. One fetches the FCM
 * token for a known username. The other takes a supplied token and reads the username from stored
 * preferences. Both run on one shared IO scope whose SupervisorJob keeps a failed registration
 * from cancelling the others, and both end in registerTokenWithServer. Dependencies come from
 * Koin's global context on each call, and if one is missing the registration is abandoned.
 */
package com.renlevel.data.notifications

import android.content.Context
import android.os.Build
import android.util.Log
import com.renlevel.data.prefs.AppPrefs
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

object PushRegistrationCoordinator {
    private const val LOG_TAG = "PushRegistration"
    private const val MAX_RETRY_ATTEMPTS = 4
    private const val CHANNEL_FCM = "FCM"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Failures are caught at two levels. runCatching covers a throw while getting the
     * FirebaseMessaging instance or its token task, and the failure listener covers a token fetch
     * that fails later.
     */
    private fun registerFcmTokenForUsername(username: String) {
        runCatching {
            FirebaseMessaging.getInstance()
                .token
                .addOnSuccessListener { token ->
                    launchTokenRegistration(
                        username = username,
                        token = token
                    )
                }
                .addOnFailureListener { error ->
                    logTokenFetchFailure(
                        username = username,
                        error = error
                    )
                }
        }.onFailure { error ->
            Log.w(LOG_TAG, "FCM unavailable on this device", error)
        }
    }

    private fun logTokenFetchFailure(username: String, error: Exception) {
        Log.w(LOG_TAG, "FCM token fetch failed for user=$username", error)
    }

    /**
     * The token is nullable because the task result may be null. Null, empty or whitespace-only
     * tokens are dropped before any coroutine is launched. Trimming makes " abc " and "abc" count
     * as the same tuple.
     */
    private fun launchTokenRegistration(username: String, token: String?) {
        val normalizedToken = token.orEmpty().trim()
        if (normalizedToken.isBlank()) {
            Log.d(LOG_TAG, "FCM registration skipped: token missing")
            return
        }
        scope.launch {
            registerTokenWithServer(
                username = username,
                token = normalizedToken
            )
        }
    }

    private suspend fun registerTokenWithServer(
        username: String,
        token: String
    ) {
        // A missing Koin definition or an unstarted Koin ends this call quietly instead of
        // crashing the IO coroutine.
        val prefs = runCatching {
            GlobalContext.get().get<AppPrefs>()
        }.getOrNull() ?: return
        val notificationsRepository = runCatching {
            GlobalContext.get().get<NotificationsRepository>()
        }.getOrNull() ?: return

        // Skip when this username/channel/token combination was already registered.
        val tupleAlreadySynced = prefs.isPushRegistrationTupleSynced(
            login = username,
            channel = CHANNEL_FCM,
            deviceId = token
        )
        if (tupleAlreadySynced) {
            Log.d(
                LOG_TAG,
                "FCM registration skipped tupleAlreadySynced=true user=$username"
            )
            return
        }
        // The tuple is recorded as observed before the first request. Only the Success branch
        // below marks it synced, so a rejection or exhausted retries leave it unsynced.
        prefs.markPushRegistrationTupleObserved(
            login = username,
            channel = CHANNEL_FCM,
            deviceId = token
        )

        // Built once and reused across every retry of this registration.
        val deviceInfo = buildDeviceInfo()
        var attempt = 1
        // The loop exits only through a return: on success, on a bad request, or on a retryable
        // failure at the last attempt. With MAX_RETRY_ATTEMPTS = 4, attempts 1 to 3 wait 1000,
        // 2000 and 4000 ms before retrying. That makes at most 4 requests and 7 s of waiting.
        while (true) {
            val result = notificationsRepository.registerDeviceToken(
                login = username,
                token = token,
                deviceInfo = deviceInfo
            )
            when (result) {
                is DeviceRegistrationResult.Success -> {
                    prefs.markPushRegistrationTupleSynced(
                        login = username,
                        channel = CHANNEL_FCM,
                        deviceId = token
                    )
                    Log.d(
                        LOG_TAG,
                        "FCM registration success user=$username alreadyRegistered=${result.alreadyRegistered} registered=${result.registered}"
                    )
                    return
                }

                is DeviceRegistrationResult.BadRequest -> {
                    Log.w(LOG_TAG, "FCM registration rejected user=$username reason=${result.message}")
                    return
                }

                is DeviceRegistrationResult.RetryableFailure -> {
                    if (attempt >= MAX_RETRY_ATTEMPTS) {
                        Log.w(
                            LOG_TAG,
                            "FCM registration failed user=$username attempts=$attempt reason=${result.message}"
                        )
                        return
                    }
                    // The delay is read before attempt is incremented, so failing attempt 2 waits
                    // 2000 ms before attempt 3.
                    val delayMs = retryDelayMs(attempt)
                    Log.w(
                        LOG_TAG,
                        "FCM registration retry user=$username attempt=$attempt nextDelayMs=$delayMs reason=${result.message}"
                    )
                    delay(delayMs)
                    attempt++
                }
            }
        }
    }

    fun registerCurrentUserForFcmToken(token: String) {
        val normalizedToken = token.trim()
        if (normalizedToken.isBlank()) return
        scope.launch {
            val prefs = runCatching {
                GlobalContext.get().get<AppPrefs>()
            }.getOrNull() ?: return@launch
            // first() suspends until each flow emits. The credentials username is preferred, and
            // the profile login is the fallback. For example, a credentials username of "  " trims
            // to empty, so the profile login is used instead.
            val username = prefs.authCredentialsFlow.first()?.username
                ?.trim()
                .orEmpty()
                .ifBlank {
                    prefs.storedUserProfileFlow.first()?.login?.trim().orEmpty()
                }
            if (username.isBlank()) {
                Log.d(LOG_TAG, "FCM token skipped: username missing")
                return@launch
            }
            registerTokenWithServer(
                username = username,
                token = normalizedToken
            )
        }
    }

    /**
     * The trimmed username is passed to both FCM and ADM. The FCM token fetch is asynchronous, so
     * ADM registration starts without waiting for it.
     */
    fun registerForUsername(username: String) {
        val normalizedUsername = username.trim()
        if (normalizedUsername.isBlank()) return
        registerFcmTokenForUsername(username = normalizedUsername)
        val context = runCatching { GlobalContext.get().get<Context>() }.getOrNull()
        if (context == null) {
            Log.w(LOG_TAG, "ADM registration skipped: context unavailable")
        } else {
            AdmSupport.startRegistration(
                context = context,
                preferredUsername = normalizedUsername
            )
        }
    }

    /**
     * Maps attempt 1, 2, 3 to 1, 2, 4 seconds, doubling each time, and any later attempt to 8
     * seconds.
     */
    private fun retryDelayMs(attempt: Int): Long {
        return when (attempt) {
            1 -> 1000L
            2 -> 2000L
            3 -> 4000L
            else -> 8000L
        }
    }

    private fun buildDeviceInfo(): Map<String, Any> {
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        // A blank manufacturer with model "M1" yields "M1" after the outer trim. If both are
        // blank, the fallback label is used.
        val deviceModel = "$manufacturer $model".trim().ifBlank {
            "Unknown Android TV"
        }
        // Any failure while reading the package info leaves this empty, which is then reported as
        // "unknown".
        val appVersion = runCatching {
            val context = GlobalContext.get().get<Context>()
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName?.trim().orEmpty()
        }.getOrDefault("")

        return mapOf(
            "platform" to "android_tv",
            "deviceModel" to deviceModel,
            "appVersion" to appVersion.ifBlank { "unknown" }
        )
    }
}
