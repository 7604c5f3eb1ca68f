/*
 * Decides whether a player launch may go ahead. It reads the saved credentials and device name,
 * then reuses an unexpired warm-up success or an in-flight warm-up check for the same playback
 * key, and otherwise asks the auth repository. Results are written into the caller's Compose state
 * holders for loading, error message and rate-limit message. Only a success navigates to the route
 * built from the player args. Each failure kind is logged with the title and the URL at the start
 * index before its message is shown.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.auth.AuthResult
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

private suspend fun runPlayerWithAuth(
    prefs: AppPrefs,
    args: PlayerArgs,
    warmAccessCache: SnapshotStateMap<String, Deferred<Boolean>>,
    authRepository: AuthRepository,
    errorMessageStateRef: MutableState<String?>,
    loadingStateRef: MutableState<Boolean>,
    rateLimitStateRef: MutableState<String?>,
    warmAccessState: MutableState<WarmPlaybackAccessSuccess?>,
    navController: NavHostController,
    eventLogger: AppEventLogger
) {
    // Takes only the current value of each prefs flow. Without saved credentials nothing else
    // runs, and the loading flag is left untouched.
    val credentials = prefs.authCredentialsFlow.first()
    if (credentials == null) {
        errorMessageStateRef.value = "Login required to play content."
        return
    }

    val currentDeviceName = prefs.deviceNameFlow.first()
    // Loading is turned on and both messages are cleared before any await, so stale text from an
    // earlier attempt never shows during the check.
    loadingStateRef.value = true
    errorMessageStateRef.value = null
    rateLimitStateRef.value = null
    // The device id is derived from the username and replaces whatever id the stored credentials
    // carried. This same copy feeds both the key and the repository call.
    val credentialsWithDeviceId = credentials.copy(
        deviceId = prefs.buildDeviceId(credentials.username)
    )
    val authKey = buildPlaybackKey(
        args = args,
        currentUsername = credentialsWithDeviceId.username,
        currentDeviceName = currentDeviceName
    )
    val warmSnapshot = warmAccessState.value
    // A warm result counts only when it was made for this exact key and its expiry is still ahead.
    // For example, an expiresAtMs of now+1000 passes, while now-1 does not.
    val hasFreshWarmSuccess = warmSnapshot != null && warmSnapshot.key == authKey &&
        warmSnapshot.expiresAtMs > System.currentTimeMillis()
    // Otherwise wait briefly for an in-flight warm-up check for the same key.
    val warmSuccess = hasFreshWarmSuccess || run {
        val warmDeferred = warmAccessCache[authKey]
        // A timeout yields null and a failed warm-up yields false, so either one falls through to
        // the full repository check instead of ending the launch.
        warmDeferred != null && withTimeoutOrNull(2500L) { warmDeferred.await() } == true
    }
    if (warmSuccess) {
        errorMessageStateRef.value = null
        rateLimitStateRef.value = null
        loadingStateRef.value = false
        navController.navigate(args.buildRoute())
        return
    }
    when (val authResult = authRepository.checkPlaybackAccess(credentialsWithDeviceId, currentDeviceName)) {
        is AuthResult.Success -> {
            errorMessageStateRef.value = null
            rateLimitStateRef.value = null
            loadingStateRef.value = false
            navController.navigate(args.buildRoute())
        }
        is AuthResult.Conflict -> {
            eventLogger.logPlaybackError(
                stage = "auth_conflict",
                message = authResult.conflict.message,
                title = args.title,
                sourceUrl = args.urls.getOrNull(args.startIndex)
            )
            errorMessageStateRef.value = authResult.conflict.message
            loadingStateRef.value = false
        }
        is AuthResult.Expired -> {
            eventLogger.logPlaybackError(
                stage = "auth_expired",
                message = authResult.message,
                title = args.title,
                sourceUrl = args.urls.getOrNull(args.startIndex)
            )
            errorMessageStateRef.value = authResult.message
            loadingStateRef.value = false
        }
        is AuthResult.Invalid -> {
            eventLogger.logPlaybackError(
                stage = "auth_invalid",
                message = authResult.message,
                title = args.title,
                sourceUrl = args.urls.getOrNull(args.startIndex)
            )
            errorMessageStateRef.value = authResult.message
            loadingStateRef.value = false
        }
        is AuthResult.RateLimited -> {
            eventLogger.logPlaybackError(
                stage = "auth_rate_limited",
                message = authResult.message,
                title = args.title,
                sourceUrl = args.urls.getOrNull(args.startIndex)
            )
            // Rate-limited and network-error results write to the rate-limit state and leave the
            // error message null, as it was cleared above.
            rateLimitStateRef.value = authResult.message
            loadingStateRef.value = false
        }
        is AuthResult.NetworkError -> {
            eventLogger.logPlaybackError(
                stage = "auth_network_error",
                message = authResult.message,
                title = args.title,
                sourceUrl = args.urls.getOrNull(args.startIndex)
            )
            rateLimitStateRef.value = authResult.message
            loadingStateRef.value = false
        }
    }
}
