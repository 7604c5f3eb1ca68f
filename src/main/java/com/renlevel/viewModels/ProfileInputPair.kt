package com.renlevel.viewModels

import com.renlevel.data.prefs.StoredUserProfile

/**
 * Pairs the stored profile with the trimmed custom code input.
 */
internal suspend fun profileInputPair(profile: StoredUserProfile?, s: String): Pair<StoredUserProfile?, String> {
    // Only the input is trimmed; the profile passes through unchanged.
    return profile to s.trim()
}
