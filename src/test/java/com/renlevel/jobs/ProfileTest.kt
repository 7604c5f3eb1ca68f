package com.renlevel.jobs

import android.view.KeyEvent.KEYCODE_BACK as BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER as OK
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT as LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT as RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP as UP
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import com.renlevel.testing.TvDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ProfileTest {
    private fun TvDriver.keys(vararg codes: Int) = codes.forEach(::key)

    /** Presses OK until [text] shows: the profile's actions wait while it is still loading (busy). */
    private fun TvDriver.okUntil(text: String) = waitUntil { key(OK); waitForText(text, 1000) }

    private fun userdata() = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText()

    /** Profile shows the account, removes another device, activates a day pass, clears the inbox and logs out. */
    @Test
    fun profileManagesTheAccount() {
        StandIn.reset()
        StandIn.paid()
        StandIn.editUser { it.put("day1_bypass_count", 1) }
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.click("Profile", exact = true))
        assertTrue(tv.texts().toString(), tv.waitForText("Demo Viewer") && tv.waitForText("2 devices"))
        // The tiles answer the remote; focus starts on "Log out". Connected devices: its first Remove is the other TV.
        tv.keys(DOWN, DOWN, OK)
        assertTrue(tv.texts().toString(), tv.okUntil("1 devices"))
        assertFalse(userdata().contains("a1b2c3d4"))
        tv.keys(DOWN, OK, DOWN, DOWN, RIGHT)
        assertTrue(tv.texts().toString(), tv.okUntil("Active until"))
        // Up to "Log out", right to Notifications: the inbox, then "Dismiss all" and Close.
        tv.keys(UP, UP, UP, UP, RIGHT, OK)
        tv.idle(500) // the inbox puts the focus on its first message once laid out
        // Back from an opened message returns to the inbox's list, not out of the inbox.
        tv.keys(OK, BACK)
        assertTrue(tv.texts().toString(), tv.waitForText("Dismiss all"))
        tv.idle(500)
        tv.keys(UP, RIGHT, OK)
        assertTrue(tv.texts().toString(), tv.waitUntil { userdata().contains("\"n3\"") })
        tv.keys(OK)
        assertTrue(tv.texts().toString(), tv.waitForText("No new alerts"))
        tv.keys(LEFT, OK)
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        StandIn.reset()
    }
}
