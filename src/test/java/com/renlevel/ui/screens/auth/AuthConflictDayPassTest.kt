/*
 * Sets up a paid user with max_devices 1 and one day pass (day1_bypass_count 1), then logs in
 * through the UI. The conflict screen must show "1 left" and "0 left". After Activate, the test
 * reads users.json straight from disk to confirm that the pass was used and now lasts into the
 * future.
 */
package com.renlevel.ui.screens.auth

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AuthConflictDayPassTest {
    /** At the device limit the conflict screen offers the day passes left; activating one signs the viewer in. */
    @Test
    fun aDayPassGetsPastTheDeviceLimit() {
        StandIn.reset()
        StandIn.paid()
        // With a single device allowed, this login is expected to reach the device-limit screen
        // instead of the app.
        StandIn.editUser { it.put("max_devices", 1); it.put("day1_bypass_count", 1) }
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        tv.type(0, StandIn.USER)
        tv.type(1, StandIn.PASSWORD)
        tv.clickButton("Login")
        assertTrue(tv.texts().toString(), tv.waitForText("Too Many Devices Connected") && tv.waitForText("1 left") && tv.waitForText("0 left"))
        assertTrue(tv.texts().toString(), tv.clickButton("Activate"))
        assertTrue(tv.texts().toString(), tv.waitForText("Please name this device"))
        // The directory comes from the system property "renlevel.stubs.dir", with "target/stubs"
        // as the default. Only the first user in the file is read.
        val user = JSONObject(File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/users.json").readText())
            .getJSONArray("users").getJSONObject(0)
        // The count falls from 1 to 0, so exactly one pass was used.
        assertEquals(0, user.getInt("day1_bypass_count"))
        // currentTimeMillis is divided by 1000 because bypass_until is compared in seconds.
        assertTrue(user.getLong("bypass_until") > System.currentTimeMillis() / 1000)
        StandIn.reset()
    }
}
