/*
 * Signs in with a paid account that lacks the privacy add-on, focuses "Privacy Mode" and presses
 * D-pad centre. It then expects a "Subscription required" dialog offering "Subscribe". After
 * Close, the label must still read "Privacy Mode [NOT ENABLED]".
 */
package com.renlevel.viewModels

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
class PrivacyModeViewModelTest {
    /** A paying account without the privacy add-on is offered the subscription page and privacy mode stays off. */
    @Test
    fun withoutTheAddonPrivacyModeStaysOff() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        // The label is checked before any key press, so the test starts from privacy mode off.
        assertTrue(tv.texts().toString(), tv.waitForText("Privacy Mode [NOT ENABLED]"))
        assertTrue(tv.focus("Privacy Mode"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForText("Subscription required"))
        assertTrue(tv.texts().contains("Subscribe"))
        assertTrue(tv.clickButton("Close"))
        // Waits for the dialog text to disappear, so the last check reads the screen as it is
        // after closing.
        assertTrue(tv.waitUntil { tv.texts().none { it == "Subscription required" } })
        assertTrue(tv.texts().toString(), tv.texts().contains("Privacy Mode [NOT ENABLED]"))
        // Resets StandIn so that the paid setup does not carry into later tests.
        StandIn.reset()
    }
}
