/*
 * Opens a featured site's card and checks that its link and QR code show. After Back, it moves
 * down Home with the remote to the referral banner and checks that the viewer's own referral link
 * appears.
 */
package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeaturedAppsTest {
    /** A featured site's card shows its QR link; the referral banner at the end of Home shows the viewer's own referral link. */
    @Test
    fun featuredAppQrAndReferralLink() {
        StandIn.reset()
        StandIn.paid()
        // Touch mode is turned off so the featured-app tiles can take focus, as they do on a TV.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Acmeonline"))
        assertTrue(tv.click("Acmeonline"))
        assertTrue(tv.texts().toString(), tv.waitForText("https://acmeonline.example"))
        assertTrue(tv.texts().contains("QR code"))
        tv.key(KeyEvent.KEYCODE_BACK)
        // The link disappearing proves Back closed the card.
        assertTrue(tv.waitUntil { tv.texts().none { it == "https://acmeonline.example" } })
        // downUntil presses Down up to six times until the Backwater Kitchen card takes focus.
        assertTrue(tv.focus("Acmeonline") && tv.downUntil(6) { tv.focus("Backwater Kitchen") })
        // Up to twelve Down presses are made, each followed by a wait of up to 300 ms for Select
        // Channel to be drawn; any stops at the first success.
        assertTrue((1..12).any { tv.key(KeyEvent.KEYCODE_DPAD_DOWN); tv.waitForDrawnText("Select Channel", 300) })
        assertTrue(tv.focus("Select Channel"))
        // Down from Select Channel reaches the referral banner below it.
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("START REFERRING"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForText("https://host.example/amember/i/demo"))
        StandIn.reset()
    }
}
