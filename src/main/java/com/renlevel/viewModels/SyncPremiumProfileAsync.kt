/*
 * Fetches the stored user's profile, saves it, and, when a premium playlist is present, copies its
 * custom code into local preferences; fetch failures are only logged.
 */
package com.renlevel.viewModels

import android.util.Log
import kotlinx.coroutines.flow.first

internal suspend fun TelevisionViewModel.syncPremiumProfileAsync(
    hasPremiumPlaylist: Boolean,
    reason: String
) {
    val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
    // A missing or whitespace-only username leaves nothing to fetch.
    if (username.isBlank()) return

    val profileResult = runCatching {
        userProfileRepository.fetchProfile(username)
    }
    profileResult.onFailure { error ->
        Log.w("TelevisionPremium", "profileRefreshFailed user=$username reason=${error.message} source=$reason")
    }.onSuccess { profile ->
        appPrefs.saveUserProfile(toStoredUserProfile(profile))
        // The profile is saved even when no code sync is wanted.
        if (!hasPremiumPlaylist) return@onSuccess
        val remoteCode = profile.customCode.trim()
        val currentLocalCode = appPrefs.premiumPlaylistCodeFlow.first().orEmpty().trim()
        if (currentLocalCode != remoteCode) {
            appPrefs.setPremiumPlaylistCode(remoteCode)
            Log.d("TelevisionPremium", "customCodeSyncedFromProfile reason=$reason")
        }
    }
}
