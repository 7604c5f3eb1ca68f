package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import com.renlevel.testing.TvDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LoginTest {
    private fun login(tv: TvDriver, password: String) {
        tv.type(0, StandIn.USER)
        tv.type(1, password)
        tv.clickButton("Login")
    }

    /**
     * A wrong password and an expired account are refused with the server's reason; at the device limit the
     * conflict screen lists the devices, one is removed, and Continue signs in.
     */
    @Test
    fun loginAnswersRefusalsAndResolvesTheDeviceLimit() {
        StandIn.reset()
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        // The username field holds the focus when the screen opens, so a keyboard types into it.
        listOf(KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_O).forEach(tv::key)
        assertTrue(tv.texts().toString(), tv.waitUntil { "demo" in tv.texts() })
        login(tv, "nope")
        assertTrue(tv.texts().toString(), tv.waitForText("Wrong password"))
        login(tv, StandIn.PASSWORD)
        assertTrue(tv.texts().toString(), tv.waitForText("Your subscription has expired"))
        StandIn.paid()
        StandIn.editUser { it.put("max_devices", 1) }
        login(tv, StandIn.PASSWORD)
        assertTrue(tv.texts().toString(), tv.waitForText("Too Many Devices Connected"))
        assertTrue(tv.texts().toString(), tv.waitForText("Living room TV") && tv.clickButton("Remove"))
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.texts().none { it.contains("Living room TV") } })
        assertTrue(tv.texts().toString(), tv.clickButton("Continue"))
        assertTrue(tv.texts().toString(), tv.waitForText("Please name this device"))
        StandIn.reset()
    }
}
