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
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Job09CatchupTest {
    /** Catch-up: a language's channel opens its programmes of a chosen day; one of them plays from the archive. */
    @Test
    fun playsAProgrammeOfYesterday() {
        StandIn.reset()
        StandIn.paid()
        ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Catchup")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("14 days VOD"))
        tv.focus("Tamil")
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Tamil catchup programs"))
        val day = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
        val yesterday = day.format(Date(System.currentTimeMillis() - 86_400_000))
        tv.click(day.format(Date()))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText(yesterday))
        tv.click(yesterday)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Prime News"))
        tv.click("Prime News")
        assertTrue(tv.waitUntil { StandIn.requests().any { "\"GET /playcatchup?chanid=sunrise.ta&" in it && it.endsWith(" 200 -") } })
        StandIn.reset()
    }
}
