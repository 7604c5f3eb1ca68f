/*
 * Tests PasswordPolicyRepository against a SubscriptionApi built as a java.lang.reflect.Proxy,
 * which answers every method call with the same parsed JSON. One test checks how the stored
 * password date maps to Expired, Valid or Error. The other checks that password reset answers are
 * turned into Success or Failure with the server's message.
 */
package com.renlevel.data.auth

import com.google.gson.JsonParser
import com.renlevel.data.subscription.SubscriptionApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

class PasswordPolicyRepositoryTest {
    /** A billing API that answers getUser and sendPasswordReset with [json]. */
    private fun repository(json: String) = PasswordPolicyRepository(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SubscriptionApi::class.java)) { _, _, _ -> JsonParser.parseString(json) } as SubscriptionApi
    )

    /**
     * Wraps the user object under key "0" with _total 1. A null date gives an empty object with no
     * pass_dattm field.
     */
    private fun expiry(passDattm: String?) = runBlocking {
        val user = if (passDattm == null) "{}" else """{"pass_dattm": "$passDattm"}"""
        repository("""{"0": $user, "_total": 1}""").checkPasswordExpiry("demo")
    }

    @Test
    fun passwordsSetBeforeThePolicyDateHaveExpired() {
        // A password set one second before 2026-07-07 is expired, and the result carries the raw
        // date string.
        assertEquals(PasswordPolicyResult.Expired("2026-07-06 23:59:59"), expiry("2026-07-06 23:59:59"))
        // A date-only value for 2026-07-07 is still valid.
        assertEquals(PasswordPolicyResult.Valid, expiry("2026-07-07"))
        // A user with no password date counts as valid.
        assertEquals(PasswordPolicyResult.Valid, expiry(null))
        // A _total of 0 means the user does not exist.
        assertEquals(PasswordPolicyResult.Error("User not found"), runBlocking { repository("""{"_total": 0}""").checkPasswordExpiry("nobody") })
    }

    @Test
    fun resetAnswersCarryTheServersMessage() = runBlocking {
        assertEquals(PasswordResetResult.Success("Sent."), repository("""{"ok": true, "msg": "Sent."}""").sendPasswordReset("demo"))
        // This permissions error is replaced by a message that starts "Password reset is not
        // enabled".
        val refused = repository("""{"ok": false, "error": "no permissions for check-access-send-pass"}""").sendPasswordReset("demo")
        assertTrue(refused.toString(), refused is PasswordResetResult.Failure && refused.message.startsWith("Password reset is not enabled"))
        // Any other error text is passed through as it is.
        assertEquals(PasswordResetResult.Failure("User not found"), repository("""{"ok": false, "error": "User not found"}""").sendPasswordReset("x"))
    }
}
