/*
 * Models the outcomes of an authentication attempt: success carries credentials and optional
 * flags, while each failure case carries a message or conflict.
 */
package com.renlevel.data.auth

import com.renlevel.data.prefs.AuthCredentials

interface AuthResult {
    data class Success(
        val credentials: AuthCredentials,
        val bypassStatus: Long? = null,
        val requiresDeviceName: Boolean = false
    ) : AuthResult

    data class Invalid(val message: String) : AuthResult

    data class Expired(val message: String) : AuthResult

    data class Conflict(val conflict: AuthConflict) : AuthResult

    data class NetworkError(val message: String) : AuthResult

    /**
     * Only case with a default message, so callers may create it without passing text.
     */
    data class RateLimited(val message: String = "Too many requests. Please try again shortly.") : AuthResult
}
