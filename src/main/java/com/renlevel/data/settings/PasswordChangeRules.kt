/*
 * Checks password change input before it is sent and rewrites server failure text for the user.
 * validate returns the first failing rule's message, or null when the input passes.
 */
package com.renlevel.data.settings

object PasswordChangeRules {
    /**
     * Allows only ASCII letters and digits, with at least one character.
     */
    private val allowedPasswordPattern = Regex("^[A-Za-z0-9]+$")

    fun validate(oldPassword: String, newPassword: String): String? =
        when {
            oldPassword.isBlank() -> "Enter your current password."
            newPassword.isBlank() -> "Enter a new password."
            !newPassword.matches(allowedPasswordPattern) ->
                "New password can only use letters and numbers. Symbols and spaces are not allowed."
            oldPassword == newPassword -> "New password must be different from your current password."
            else -> null
        }

    fun normalizeFailureMessage(rawMessage: String?): String {
        val message = rawMessage?.trim().orEmpty()
        if (message.isBlank()) return "Password change failed. Check your current password and try again."
        val loweredMessage = message.lowercase()
        // Only replies that name the old or current password and also signal a mismatch are
        // rewritten. For example, "Old password does not match" becomes the fixed message, while
        // other replies pass through trimmed.
        if (("old password" in loweredMessage || "current password" in loweredMessage) &&
            listOf("wrong", "incorrect", "invalid", "match", "mismatch").any(loweredMessage::contains)
        ) {
            return "Current password is incorrect. Please enter your current password and try again."
        }
        return message
    }
}
