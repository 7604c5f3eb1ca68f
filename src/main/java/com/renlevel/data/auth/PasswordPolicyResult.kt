/*
 * Outcomes of a password policy check: valid, expired with an optional timestamp, or an error
 * message.
 */
package com.renlevel.data.auth

sealed interface PasswordPolicyResult {
    data object Valid : PasswordPolicyResult
    data class Expired(val passDattm: String?) : PasswordPolicyResult
    data class Error(val message: String) : PasswordPolicyResult
}
