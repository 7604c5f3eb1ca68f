/*
 * Sends password and Trakt-username changes through SettingsApi and turns each HTTP response into
 * a SettingsActionResult with a success flag and a readable message. A password change is checked
 * locally first. Only after the server accepts it does the class create a premium keyword and then
 * call the activation endpoint, logging but never surfacing failures of those two follow-up calls.
 * Response bodies, success or error, pass through extractBackendMessage, which prefers a JSON
 * "message" field and otherwise falls back to the raw text.
 */
package com.renlevel.data.settings

import android.util.Log

import com.google.gson.Gson

class SettingsRepositoryImpl(
    private val api: SettingsApi
) : SettingsRepository {

    override suspend fun changePassword(
        username: String,
        oldPassword: String,
        newPassword: String
    ): SettingsActionResult {
        // The local rule check runs before any network call, and a non-null error short-circuits
        // with that text as the message.
        val passwordError = PasswordChangeRules.validate(oldPassword, newPassword)
        if (passwordError != null) {
            return SettingsActionResult(success = false, message = passwordError)
        }

        val response = api.changePassword(username.trim(), oldPassword, newPassword)
        // Uses the success body when present, otherwise the error body; if neither exists the
        // result is an empty string rather than null.
        val rawBody = response.body()?.string()?.trim()
            ?: response.errorBody()?.string()?.trim().orEmpty()

        if (!response.isSuccessful) {
            val backendMessage = rawBody.extractBackendMessage()
            // Backend text is used in preference to the raw body, and the normalizer then turns it
            // into the failure message that is returned.
            val message = PasswordChangeRules.normalizeFailureMessage(
                backendMessage ?: rawBody
            )
            return SettingsActionResult(
                success = false,
                message = message
            )
        }
        // Runs only after a successful change and with the trimmed username; its outcome never
        // affects the returned result.
        refreshPremiumKeyword(username.trim(), newPassword)

        // The fallback text applies only when the body is blank, since extractBackendMessage
        // returns the raw body for any non-blank input.
        val message = rawBody.extractBackendMessage()
            ?: "Password changed successfully"
        return SettingsActionResult(
            success = response.isSuccessful,
            message = message
        )
    }

    override suspend fun updateTraktUsername(
        login: String,
        traktUsername: String
    ): SettingsActionResult {
        val response = api.updateTraktUsername(login.trim(), traktUsername.trim())
        val rawBody = response.body()?.string()?.trim()
            ?: response.errorBody()?.string()?.trim().orEmpty()

        // Same rule here: the default texts appear only when the body is empty.
        val message = rawBody.extractBackendMessage()
            ?: if (response.isSuccessful) "Updated successfully" else "Update failed"

        return SettingsActionResult(
            success = response.isSuccessful,
            message = message
        )
    }

    // Activation is attempted whether or not the keyword request succeeded.
    private suspend fun refreshPremiumKeyword(username: String, newPassword: String) {
        // Blank credentials skip both keyword creation and activation.
        if (username.isBlank() || newPassword.isBlank()) return

        // runCatching keeps network exceptions from escaping into changePassword.
        runCatching { api.createPremiumKeyword(username, newPassword) }
            .onSuccess { createResponse ->
                if (!createResponse.isSuccessful) {
                    val body = createResponse.errorBody()?.string()?.trim().orEmpty()
                    Log.w(
                        TAG,
                        "createPremiumKeyword failed code=${createResponse.code()} body=$body"
                    )
                }
                triggerPremiumActivation()
            }
            .onFailure { t ->
                Log.w(TAG, "createPremiumKeyword request failed: ${t.message}")
                triggerPremiumActivation()
            }
    }

    private suspend fun triggerPremiumActivation() {
        runCatching { api.activatePremiumEndpoint() }
            .onSuccess { activationResponse ->
                if (!activationResponse.isSuccessful) {
                    val body = activationResponse.errorBody()?.string()?.trim().orEmpty()
                    Log.w(
                        TAG,
                        "activatePremiumEndpoint failed code=${activationResponse.code()} body=$body"
                    )
                }
            }
            .onFailure { t ->
                Log.w(TAG, "activatePremiumEndpoint request failed: ${t.message}")
            }
    }

    companion object {
        private const val TAG = "SettingsRepository"
    }
}

// Returns the JSON "message" field if present, otherwise the trimmed body itself.
private fun String.extractBackendMessage(): String? {
    val rawBody = trim()
    if (rawBody.isBlank()) return null
    // A parse failure becomes null, so non-JSON text such as "OK" is returned as-is; a JSON body
    // whose message is blank, such as {"message":" "}, also falls back to the whole raw JSON.
    val envelope = runCatching {
        Gson().fromJson(rawBody, SettingsMessageEnvelope::class.java)
    }.getOrNull()
    return envelope?.message
        ?.trim()
        ?.takeIf { it.isNotBlank() }
        ?: rawBody
}
