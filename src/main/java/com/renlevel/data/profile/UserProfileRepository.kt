package com.renlevel.data.profile

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.prefs.StoredUserProfile
import com.renlevel.data.subscription.PackageTier

/** Reads the account profile (kodi/web/continue_watchlist/profile.php) and keeps a copy in AppPrefs. */
class UserProfileRepository(
    private val api: UserProfileApi,
    private val appPrefs: AppPrefs,
) {
    suspend fun fetchProfile(username: String): UserProfile = api.getProfile(username.trim()).toDomain()

    /** Fetches the signed-in user's profile and stores it, so later reads work offline. */
    suspend fun syncUserProfile(credentials: AuthCredentials): UserProfile {
        val profile = fetchProfile(credentials.username)
        appPrefs.saveUserProfile(
            StoredUserProfile(
                userId = profile.userId,
                login = profile.login,
                firstName = profile.firstName,
                lastName = profile.lastName,
                urlKeyword = profile.urlKeyword,
                customCode = profile.customCode,
                televisionUsername = profile.televisionUsername,
                televisionPassword = profile.televisionPassword,
                lastLogin = profile.lastLogin,
            ),
        )
        return profile
    }
}

/** The base package a profile's package id names (353 premium, 72 standard, else basic). */
fun profilePackageTier(packageId: Int?): PackageTier = when (packageId) {
    353 -> PackageTier.PREMIUM
    72 -> PackageTier.STANDARD
    else -> PackageTier.BASIC
}
