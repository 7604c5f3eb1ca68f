/*
 * Suspending settings actions, each returning a success flag and a message for the user.
 */
package com.renlevel.data.settings

interface SettingsRepository {
    suspend fun updateTraktUsername(login: String, traktUsername: String): SettingsActionResult
    suspend fun changePassword(
        username: String,
        oldPassword: String,
        newPassword: String
    ): SettingsActionResult
}
