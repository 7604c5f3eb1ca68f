/*
 * Drives the whole app through TvApp. A paid account signs in and opens the popular catch-up
 * episodes. StandIn is then reset before an episode is chosen. The test expects a refusal message
 * and no recorded request whose path contains "/Nero/playcatchup".
 */
package com.renlevel.ui.navigation

import androidx.test.platform.app.InstrumentationRegistry
import com.renlevel.jobs.CatchupTest
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatchupPlaybackAccessTest {
    /** A subscription that has run out since sign-in: a popular catch-up episode is refused before its stream is asked for. */
    @Test
    fun expiredSubscriptionRefusesCatchupPlayback() {
        // Starts with a fresh StandIn. paid() is applied so that sign-in and browsing work as for
        // a paying account.
        StandIn.reset()
        StandIn.paid()
        ShadowChoreographer.setPaused(true)
        // Non-touch mode makes focus and clicks behave as they would with a TV remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Catchup")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Popular Catchup"))
        CatchupTest.openPopularEpisodes(tv)
        // This second reset is the only change made after sign-in, so the episode is chosen
        // without the paid() setup in force.
        StandIn.reset()
        tv.click("Dec 13, 2026")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Playback is not available right now."))
        // The check runs on the requests StandIn lists after that reset, which shows that the
        // stream was never requested.
        assertFalse(StandIn.requests().any { "/Nero/playcatchup" in it })
    }
}
