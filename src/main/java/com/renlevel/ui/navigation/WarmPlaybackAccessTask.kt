package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.auth.AuthResult
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Checks playback access for the stored credentials unless a fresh success for the
 * same key is cached or a check for it is already running. A successful check is
 * cached for one minute. [key] is always removed from [activeKeys] when done.
 */
internal suspend fun runWarmPlaybackAccess(
    prefs: AppPrefs,
    args: PlayerArgs,
    inFlight: SnapshotStateMap<String, Deferred<Boolean>>,
    scope: CoroutineScope,
    activeKeys: MutableSet<String>,
    key: String,
    state: MutableState<WarmPlaybackAccessSuccess?>,
    repository: AuthRepository
) {
    try {
        // With no stored credentials there is nothing to check, and the finally block still clears
        // key.
        val credentials = prefs.authCredentialsFlow.first() ?: return
        val deviceName = prefs.deviceNameFlow.first()
        // The check uses a device id rebuilt from the username, not the stored one.
        val playbackCredentials = credentials.copy(
            deviceId = prefs.buildDeviceId(credentials.username)
        )
        // Caching and deduplication go by targetKey; key only tracks this call in activeKeys.
        val targetKey = buildPlaybackKey(args, playbackCredentials.username, deviceName)
        val cached = state.value
        val alreadyWarm = cached?.key == targetKey &&
            cached.expiresAtMs > System.currentTimeMillis()
        // At most one check per target runs at a time, and a success stays fresh for a minute.
        if (!alreadyWarm && !inFlight.containsKey(targetKey)) {
            val deferred = scope.async {
                // A failed check counts as "not warmed" instead of propagating the error.
                when (runCatching { repository.checkPlaybackAccess(playbackCredentials, deviceName) }.getOrNull()) {
                    is AuthResult.Success -> {
                        // Expiry counts from when the check finishes: a success at 10_000 ms is
                        // fresh until 70_000 ms.
                        state.value = WarmPlaybackAccessSuccess(
                            key = targetKey,
                            expiresAtMs = System.currentTimeMillis() + 60_000L
                        )
                        true
                    }
                    else -> false
                }
            }
            // Registered so a later call for the same target finds the running check and doesn't
            // start another.
            inFlight[targetKey] = deferred
            scope.launch { awaitPendingAccess(inFlight, targetKey, deferred) }
        }
    } finally {
        // Runs on the early return and when reading prefs throws.
        activeKeys.remove(key)
    }
}
