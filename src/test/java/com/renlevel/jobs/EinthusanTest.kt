package com.renlevel.jobs

import android.view.KeyEvent
import androidx.test.platform.app.InstrumentationRegistry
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
class EinthusanTest {
    /** Einthusan: a language's latest titles, their grid past the row's end; a title's details (synopsis from its page), Down to its cast and Up; Play streams it. */
    @Test
    fun opensATitleAndPlaysIt() {
        StandIn.reset()
        StandIn.paid()
        ShadowChoreographer.setPaused(true)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Einthusan")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Dilli Nights"))
        tv.click("Show More")
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "latest" in tv.texts() && "Dilli Nights" in tv.texts() })
        tv.click("Dilli Nights")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("A night in Old Delhi."))
        // Down from Play moves to the cast row below, Up back to Play, which Center presses.
        tv.focus("Play", exact = true)
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.idle(1000)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Rohan Mehta"))
        tv.key(KeyEvent.KEYCODE_DPAD_UP)
        tv.idle(1000)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.waitUntil { StandIn.requests().any { "einthusan.tv \"GET /media/eF3z.wav " in it && it.endsWith(" 200 -") } })
        StandIn.reset()
    }
}
