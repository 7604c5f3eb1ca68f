/*
 * Registers this device's ADM push token with the server under a username. startRegistration loads
 * the ADM SDK class by reflection and either passes an existing registration ID to
 * registerTokenWithServer or asks the SDK to start registering. registerTokenWithServer picks a
 * username and skips a username/channel/token tuple that is already synced. It then resolves a
 * notification group from the profile and retries retryable server failures with growing delays. A
 * username given to startRegistration is kept in pendingUsernameOverride so that a later call
 * without one can still use it, and it is cleared after a successful sync.
 */
package com.renlevel.data.notifications

import android.content.Context
import android.os.Build
import android.util.Log
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.profile.UserProfileRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import kotlin.coroutines.EmptyCoroutineContext

internal object AdmSupport {
    private const val LOG_TAG = "ADM"

    // The Amazon SDK is looked up by reflection so that it stays optional.
    private val admClass: String = "com.amazon.device.messaging.ADM"
    private const val CHANNEL_ADM = "ADM"

    private const val MAX_RETRY_ATTEMPTS = 4

    @Volatile
    private var pendingUsernameOverride: String? = null

    fun startRegistration(context: Context, preferredUsername: String? = null) {
        // Blank names are dropped so they never replace an earlier override; "  bob " becomes
        // "bob" and "   " becomes null.
        val cleanedUsername = preferredUsername?.trim()?.takeIf { it.isNotBlank() }
        if (cleanedUsername != null) {
            pendingUsernameOverride = cleanedUsername
        }

        // Any failure, such as ClassNotFoundException when the SDK is absent or a reflective call
        // throwing, is caught and only logged.
        val result = runCatching {
            val cls = Class.forName(admClass)
            val instance = cls.getConstructor(Context::class.java).newInstance(context)
            // An existing ADM registration ID is sent to the server again; otherwise a new registration is started.
            val registrationId = cls.getMethod("getRegistrationId").invoke(instance) as? String
            if (!registrationId.isNullOrBlank()) {
                Log.d(LOG_TAG, "registration existing token=${registrationId.take(16)}...")
                registerTokenWithServer(registrationId, preferredUsername = cleanedUsername)
            } else {
                Log.d(LOG_TAG, "registration startRegister requested")
                cls.getMethod("startRegister").invoke(instance)
            }
        }

        result.onFailure { error ->
            Log.w(LOG_TAG, "registration unavailable", error)
        }
    }

    fun registerTokenWithServer(token: String, preferredUsername: String? = null) {
        if (token.isBlank()) {
            Log.d(LOG_TAG, "token register skipped tokenBlank=true")
            return
        }

        runCatching {
            val koin = GlobalContext.get()
            val notificationsRepository = koin.get<NotificationsRepository>()
            val appPrefs = koin.get<AppPrefs>()
            val profileRepository = koin.get<UserProfileRepository>()

            // runBlocking holds the calling thread until every attempt ends, which can include up
            // to 1 + 2 + 4 = 7 seconds of retry delay plus the request time.
            runBlocking(EmptyCoroutineContext) {
                // The username comes from the argument, then the pending override, then stored
                // credentials, then the stored profile login; ifBlank runs each fallback,
                // including each flow read, only when everything before it is blank.
                val username = preferredUsername
                    ?.trim()
                    .orEmpty()
                    .ifBlank { pendingUsernameOverride.orEmpty().trim() }
                    .ifBlank { appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim() }
                    .ifBlank { appPrefs.storedUserProfileFlow.first()?.login.orEmpty().trim() }

                if (username.isBlank()) {
                    Log.d(LOG_TAG, "token register skipped usernameBlank=true")
                    return@runBlocking false
                }

                // An already synced tuple returns true without a network call, so the pending
                // override is still cleared.
                if (appPrefs.isPushRegistrationTupleSynced(username, CHANNEL_ADM, token)) {
                    Log.d(LOG_TAG, "token register skipped tupleAlreadySynced=true username=$username")
                    return@runBlocking true
                }
                // The tuple is recorded as observed before any request, whether or not that
                // request later succeeds.
                appPrefs.markPushRegistrationTupleObserved(username, CHANNEL_ADM, token)

                // A failed profile lookup falls back to the group "basic" instead of stopping
                // registration.
                val group = runCatching {
                    val profile = profileRepository.fetchProfile(username)
                    profile.toAdmGroup()
                }.getOrElse { error ->
                    Log.w(LOG_TAG, "group resolve failed username=$username", error)
                    "basic"
                }

                val deviceInfo = buildDeviceInfoMap()

                var attempt = 1
                // Only RetryableFailure loops again; Success and BadRequest return on their first
                // occurrence, so there are at most 4 requests.
                while (attempt <= MAX_RETRY_ATTEMPTS) {
                    when (
                        val result = notificationsRepository.registerAdmDevice(
                            registrationId = token,
                            username = username,
                            group = group,
                            deviceInfo = deviceInfo,
                        )
                    ) {
                        is DeviceRegistrationResult.Success -> {
                            appPrefs.markPushRegistrationTupleSynced(username, CHANNEL_ADM, token)
                            Log.d(
                                LOG_TAG,
                                "token register success username=$username alreadyRegistered=${result.alreadyRegistered} registered=${result.registered}",
                            )
                            return@runBlocking true
                        }
                        is DeviceRegistrationResult.BadRequest -> {
                            Log.w(LOG_TAG, "token register rejected username=$username reason=${result.message}")
                            return@runBlocking false
                        }
                        is DeviceRegistrationResult.RetryableFailure -> {
                            // On the fourth attempt it returns false without waiting.
                            if (attempt == MAX_RETRY_ATTEMPTS) {
                                Log.w(
                                    LOG_TAG,
                                    "token register failed username=$username attempts=$attempt reason=${result.message}",
                                )
                                return@runBlocking false
                            }

                            val waitMs = retryDelayMs(attempt)
                            Log.w(
                                LOG_TAG,
                                "token register retry username=$username attempt=$attempt nextDelayMs=$waitMs reason=${result.message}",
                            )
                            delay(waitMs)
                        }
                    }
                    attempt++
                }

                // This is reached only if the loop body never runs.
                false
            }
        }.onSuccess { success ->
            Log.d(LOG_TAG, "token register result success=$success token=${token.take(16)}...")
            // The override is cleared only on true; a false result or an exception keeps it for
            // the next call.
            if (success) {
                pendingUsernameOverride = null
            }
        }.onFailure { error ->
            Log.w(LOG_TAG, "token register failed", error)
        }
    }

    private fun buildDeviceInfoMap(): Map<String, Any> {
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        // Manufacturer "" and model "X" give "X"; if both are blank, the fallback name is used.
        val joined = "$manufacturer $model".trim()
        val deviceModel = joined.ifBlank { "Unknown Android TV" }

        // Any failure reading the version name gives "", which is then reported as "unknown".
        val appVersion = runCatching {
            val koin = GlobalContext.get()
            val context = koin.get<Context>()
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty().trim()
        }.getOrDefault("")

        return mapOf(
            "platform" to "android_tv",
            "deviceModel" to deviceModel,
            "appVersion" to appVersion.ifBlank { "unknown" },
        )
    }

    /**
     * Attempts 1, 2 and 3 wait 1, 2 and 4 seconds; the 8-second branch is not reached because
     * attempt 4 returns before any delay.
     */
    private fun retryDelayMs(attempt: Int): Long =
        when (attempt) {
            1 -> 1_000L
            2 -> 2_000L
            3 -> 4_000L
            else -> 8_000L
        }
}
