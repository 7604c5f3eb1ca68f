/*
 * Sets up a paid account with a one-device limit and one day-1 bypass left, then signs in with
 * typed credentials. It checks that the password-update gate still appears. A Refresh must query
 * the user API again and still land on Update Password.
 */
package com.renlevel.jobs

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class DayPassTest {
    /** A day pass at the device limit signs in with the typed credentials: a password set before the policy date still stops it, also after Refresh. */
    @Test
    fun dayPassAtTheDeviceLimitKeepsThePasswordCheck() {
        StandIn.reset()
        StandIn.paid()
        // The password-change timestamp lies before the policy date, which is what should trigger
        // the update gate.
        StandIn.editUser { it.put("max_devices", 1).put("day1_bypass_count", 1).put("pass_dattm", "2025-01-05 10:00:00") }
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        tv.type(0, StandIn.USER)
        tv.type(1, StandIn.PASSWORD)
        tv.clickButton("Login")
        // The single bypass shows as "1 left", and Activate spends it.
        assertTrue(tv.texts().toString(), tv.waitForText("1 left") && tv.clickButton("Activate"))
        assertTrue(tv.texts().toString(), tv.waitForText("Password Update Required"))
        assertTrue(tv.texts().toString(), tv.clickButton("Reset Password") && tv.waitForText("Refresh"))
        val checks = { StandIn.requests().count { "GET /amember/api/users?" in it } }
        val before = checks()
        // Counting before Refresh means a higher count proves Refresh asked the server again and
        // did not just reuse the earlier answer.
        assertTrue(tv.texts().toString(), tv.clickButton("Refresh") && tv.waitUntil { checks() > before } && tv.waitForText("Update Password"))
        StandIn.reset()
    }
}
