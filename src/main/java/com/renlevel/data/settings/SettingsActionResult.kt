/*
 * Outcome of a settings action: success flag and user-facing message.
 */
package com.renlevel.data.settings

data class SettingsActionResult(
    val success: Boolean,
    val message: String
)
