package com.renlevel.data.auth

import android.util.Log
import com.renlevel.data.subscription.SubscriptionApi
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a user's password date from the backend to decide whether the password has expired,
 * and asks the backend to email a password-reset link.
 *
 *  - `getUser`            -> read of `pass_dattm`
 *  - `sendPasswordReset`  -> emails a reset link (needs an API key granted on the backend)
 */
class PasswordPolicyRepository(private val api: SubscriptionApi) {

    private val sendPassApiKey = "YOUR_SEND_PASS_API_KEY"
    private val logTag = "PasswordPolicyRepo"

    /**
     * Returns the first non-blank message found under "msg", "message", "error_description" or "error".
     */
    private fun extractBackendMessage(obj: JsonObject?): String? {
        if (obj == null) return null
        for (key in listOf("msg", "message", "error_description", "error")) {
            // Explicit JSON nulls are skipped, and blank values fall through, so an empty "msg"
            // still lets a later "error" be returned.
            val value = obj.get(key)?.takeUnless { it.isJsonNull }?.asString?.trim()
            if (!value.isNullOrBlank()) return value
        }
        return null
    }

    suspend fun checkPasswordExpiry(login: String): PasswordPolicyResult {
        return try {
            val json = api.getUser(login)
            val user = extractFirstUser(json)
                ?: return PasswordPolicyResult.Error("User not found")

            val raw = user.get("pass_dattm")?.takeUnless { it.isJsonNull }?.asString?.trim()
            // A missing or blank date counts as a valid password, not an error.
            if (raw.isNullOrBlank()) return PasswordPolicyResult.Valid

            val expiry = parseDate(raw)
            when {
                // A date in neither format is also treated as valid.
                expiry == null -> PasswordPolicyResult.Valid
                // The comparison is strict, so a date exactly at the threshold is valid.
                expiry.before(PASSWORD_EXPIRY_THRESHOLD) -> PasswordPolicyResult.Expired(raw)
                else -> PasswordPolicyResult.Valid
            }
        } catch (e: Exception) {
            Log.w(logTag, "checkPasswordExpiry failed for user=$login", e)
            PasswordPolicyResult.Error(e.message ?: "Network error")
        }
    }

    suspend fun sendPasswordReset(login: String): PasswordResetResult {
        return try {
            val json = api.sendPasswordReset(sendPassApiKey, login)
            val obj = json.takeIf { it.isJsonObject }?.asJsonObject
            // A missing, null or non-object response leaves ok false and ends in Failure.
            val ok = obj?.get("ok")?.takeUnless { it.isJsonNull }?.asBoolean ?: false
            val serverMsg = extractBackendMessage(obj)

            when {
                ok -> PasswordResetResult.Success(
                    serverMsg ?: "A link to reset your password has been emailed to you. Please check your mailbox."
                )
                // Matched by substring, so a reworded server message falls through to the generic
                // failure.
                serverMsg?.contains("no permissions for check-access-send-pass") == true ->
                    PasswordResetResult.Failure(
                        "Password reset is not enabled for this API key on the server. " +
                            "Please use Update Password, or ask support to grant check-access-send-pass permission."
                    )
                else -> PasswordResetResult.Failure(serverMsg ?: "Failed to send the password reset email. Please try again.")
            }
        } catch (e: Exception) {
            Log.w(logTag, "sendPasswordReset failed for user=$login", e)
            PasswordResetResult.Failure(e.message ?: "Network error")
        }
    }

    /** getUser returns either a flat user object or a map keyed per user alongside a `_total` entry. */
    private fun extractFirstUser(response: JsonElement): JsonObject? {
        if (!response.isJsonObject) return null
        val obj = response.asJsonObject
        // Takes the first object entry other than _total; with none, the caller reports "User not
        // found".
        if (obj.has("_total")) {
            return obj.entrySet()
                .firstOrNull { it.key != "_total" && it.value.isJsonObject }
                ?.value?.asJsonObject
        }
        return obj
    }

    private fun parseDate(value: String): Date? {
        // Date-time comes first: parse ignores trailing text, so the date-only pattern would
        // accept a date-time and drop its time.
        val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
        for (pattern in patterns) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(value)
            } catch (_: Throwable) {
                // try next pattern
            }
        }
        return null
    }

    companion object {
        // Passwords last set before this date count as expired.
        val PASSWORD_EXPIRY_THRESHOLD: Date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-07-07")!!
    }
}
