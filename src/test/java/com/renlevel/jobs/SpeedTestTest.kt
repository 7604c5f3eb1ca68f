/*
 * A Robolectric test opens Settings' Speed Test after a paid sign-in and starts the sequential
 * test. It waits for the run to complete, then checks for a download speed line and the network's
 * ISP label.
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
class SpeedTestTest {
    /** Settings' Speed Test runs the sequential test over the content servers and shows their download speeds and the network's identity. */
    @Test
    fun speedTestMeasuresEveryServer() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Settings")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Update Device Name"))
        tv.focus("Update Device Name")
        // Up to 20 Down presses, one after each 200 ms look that fails to find the drawn row. The
        // Settings list shows rows only once drawn.
        repeat(20) { if (!tv.waitForDrawnText("Speed Test", 200)) tv.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        tv.clickButton("Speed Test")
        assertTrue(tv.texts().toString(), tv.waitForText("Start Sequential Speedtest"))
        tv.clickButton("Start Sequential Speedtest")
        // A long timeout, since the servers are measured one after another.
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Completed", 60_000))
        // The regex must match the whole text, so "Download: 12.5 Mbps" passes but the same words
        // within a longer line fail.
        assertTrue(tv.texts().toString(), tv.texts().any { Regex("Download: [0-9.]+ Mbps").matches(it) })
        assertTrue(tv.texts().toString(), tv.texts().any { it.contains("ISP: Loopback Link") })
        StandIn.reset()
    }
}
