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
class Job16ContinueWatchingTest {
    /** A continue-watching card asks whether to resume where the viewer stopped (the stand-in keeps 2700 s of Monsoon Letters) or start over. */
    @Test
    fun continueWatchingOffersResume() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Recently Added Movies"))
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Continue Watching"))
        tv.click("Monsoon Letters")
        assertTrue(tv.texts().toString(), tv.waitForShown("Resume playback?"))
        assertTrue(tv.texts().toString(), tv.waitForShown("You stopped at 45:00"))
        assertTrue(tv.texts().toString(), "Start over" in tv.texts() && "Continue 45:00" in tv.texts())
        StandIn.reset()
    }
}
