package com.renlevel.jobs

import android.view.KeyEvent.*
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SearchTest {
    /** Series' search button opens Search; typing on the on-screen keyboard narrows the list to the matching titles. */
    @Test
    fun searchFindsTitlesByTyping() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Series")
        // Moves focus from the side rail into the Series screen. "Request" showing confirms that
        // the screen has loaded.
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Request"))
        tv.focus("Search")
        tv.key(KEYCODE_DPAD_CENTER)
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Search title or name"))
        // clickButton matches labels exactly, so each call presses the keyboard key with that
        // letter and not some text that merely contains it.
        for (k in listOf("H", "A", "R")) tv.clickButton(k)
        // layOut runs before each look because Robolectric draws no frames. The list must both
        // gain "Harbour Lights" and lose "Flat No. 9".
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "Harbour Lights" in tv.texts() && "Flat No. 9" !in tv.texts() })
        StandIn.reset()
    }
}
