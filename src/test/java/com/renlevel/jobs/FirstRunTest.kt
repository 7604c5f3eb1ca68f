package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FirstRunTest {
    /** The device name and language chosen on first run are the ones Settings shows afterwards. */
    @Test
    fun firstRunKeepsDeviceNameAndLanguage() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv, deviceName = "Den TV", language = "Malayalam")
        assertTrue(tv.texts().toString(), tv.click("Settings", exact = true))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Update Device Name") && tv.clickButton("Update Device Name"))
        assertTrue(tv.texts().toString(), tv.waitForText("Den TV"))
        assertTrue(tv.texts().toString(), tv.clickButton("Back"))
        // Language lies below the first screenful of the list: the remote moves down to it.
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Change Password"))
        repeat(6) { tv.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Language") && tv.clickButton("Language"))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Malayalam  \u2713"))
        StandIn.reset()
    }
}
