/*
 * Dates the user's pass_dattm to early 2025 so that sign-in stops at "Password Update Required".
 * The test asks for a reset email and reads the server's refusal, then refreshes and updates the
 * password to fresh2027, and checks that users.json holds it. It signs in with the new password,
 * names the device and picks a language, then changes the password again from Settings and waits
 * for users.json to hold later2028.
 */
package com.renlevel.jobs

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PasswordExpiredTest {
    /**
     * Reads the first user of users.json in the stubs directory on every call, so it reflects the
     * server's latest write.
     */
    private fun storedPassword(): String =
        JSONObject(File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/users.json").readText())
            .getJSONArray("users").getJSONObject(0).getString("password")

    /**
     * A password set before the policy date stops sign-in at "Password Update Required": the reset email is
     * asked for (the server answers), then the password is updated on the server and the viewer signs in with it;
     * later Settings changes it again.
     */
    @Test
    fun expiredPasswordIsUpdatedBeforeSignIn() {
        StandIn.reset()
        StandIn.paid()
        StandIn.editUser { it.put("pass_dattm", "2025-01-05 10:00:00") }
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        tv.type(0, StandIn.USER)
        tv.type(1, StandIn.PASSWORD)
        tv.clickButton("Login")
        assertTrue(tv.texts().toString(), tv.waitForText("Password Update Required"))
        assertTrue(tv.texts().toString(), tv.clickButton("Reset Password"))
        // The server's refusal is shown as written; the flow only needs some reply before it moves
        // on.
        assertTrue(tv.texts().toString(), tv.waitForText("Password reset is not enabled for this API key"))
        // The && means Update Password is looked for only after Refresh was clicked.
        assertTrue(tv.texts().toString(), tv.clickButton("Refresh") && tv.waitForText("Update Password"))
        assertTrue(tv.texts().toString(), tv.clickButton("Update Password"))
        assertTrue(tv.texts().toString(), tv.waitForText("Enter your current password and choose a new one"))
        tv.type(0, StandIn.PASSWORD)
        tv.type(1, "fresh2027")
        assertTrue(tv.texts().toString(), tv.clickButton("Update Password"))
        // After the update the app returns to the login screen and does not sign in, so the new
        // password has to be typed again below.
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        assertEquals("fresh2027", storedPassword())
        tv.type(0, StandIn.USER)
        tv.type(1, "fresh2027")
        tv.clickButton("Login")
        assertTrue(tv.texts().toString(), tv.waitForText("Please name this device"))
        tv.type(0, "Den TV")
        tv.clickButton("Continue")
        // TAMIL is clicked only once the language screen has shown.
        assertTrue(tv.texts().toString(), tv.waitForText("Choose Your Language") && tv.clickButton("TAMIL"))
        // Later, from Settings: Change Password.
        assertTrue(tv.texts().toString(), tv.waitForText("Settings") && tv.click("Settings", exact = true))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Change Password") && tv.clickButton("Change Password"))
        assertTrue(tv.texts().toString(), tv.waitForText("Letters and numbers only"))
        tv.type(0, "fresh2027")
        tv.type(1, "later2028")
        assertTrue(tv.texts().toString(), tv.clickButton("Update Password"))
        // Polled, because the server's write may land after the screen has moved on.
        assertTrue(tv.texts().toString(), tv.waitUntil { storedPassword() == "later2028" })
        StandIn.reset()
    }
}
