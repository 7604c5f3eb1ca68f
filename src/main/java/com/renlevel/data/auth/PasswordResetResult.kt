/*
 * Outcome of a password reset, carrying a message for success or failure.
 */
package com.renlevel.data.auth

sealed interface PasswordResetResult {
    data class Success(val message: String) : PasswordResetResult
    data class Failure(val message: String) : PasswordResetResult
}
