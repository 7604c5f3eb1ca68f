/*
 * Signs in with a paid account, opens On Demand, and checks by drawn text the viewer's uploads,
 * then the Group tab, then "Add Movies". With no parental PIN set, the dialog says so; OK leads on
 * to a pane that shows a device code. The test also checks that a POST to Trakt's
 * /oauth/device/code was made.
 */
package com.renlevel.jobs

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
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
class OnDemandTest {
    /** On Demand: the viewer's own uploads, the group's, and "Add Movies" behind the parental PIN dialog, which opens the Trakt pane. */
    @Test
    fun listsUploadsAndOpensAddMoviesPastThePin() {
        StandIn.reset()
        StandIn.paid()
        // Paused frames run only as the driver moves the clock.
        ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("On Demand")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Backwater Kitchen"))
        tv.focus("Group")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("River of Stars"))
        tv.focus("Add Movies")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("No parental PIN set"))
        tv.clickButton("OK")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Enter this code:"))
        assertTrue(StandIn.requests().any { "api.trakt.tv \"POST /oauth/device/code " in it })
        StandIn.reset()
    }
}
