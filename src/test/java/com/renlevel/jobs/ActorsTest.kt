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
class ActorsTest {
    /** Down on Home's Popular Actors row leaves the row; Up on Movies' Popular Actors row leaves it without reloading Movies; an actor there opens the actor's details (the stand-in's biography). */
    @Test
    fun actorsListLeadsToActorDetails() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        // Down on an actor on Home's Popular Actors row moves the focus off the card, to the row below.
        assertTrue(tv.focus("NovaIPTV"))
        assertTrue(tv.texts().toString(), tv.downUntil(12) { tv.waitForDrawnText("Arun Kumar", 1000) })
        assertTrue(tv.focus("Arun Kumar"))
        assertTrue(tv.focusedTexts().toString(), "Arun Kumar" in tv.focusedTexts())
        tv.key(KEYCODE_DPAD_DOWN)
        assertFalse(tv.focusedTexts().toString(), "Arun Kumar" in tv.focusedTexts())
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Just in"))
        repeat(6) { tv.key(KEYCODE_DPAD_DOWN) }
        assertTrue(tv.texts().toString(), tv.waitForShown("Popular Actors"))
        tv.focus("Arun Kumar")
        // Up leaves the row; it does not reload Movies (no new request for the rows' first pages).
        val firstPages = { StandIn.requests().count { "task=movies&" in it && "&page=1&" in it } }
        val loaded = firstPages()
        tv.key(KEYCODE_DPAD_UP)
        tv.idle(1500)
        assertTrue(StandIn.requests().toString(), firstPages() == loaded)
        tv.focus("Arun Kumar")
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("Stage actor turned film lead."))
        StandIn.reset()
    }

}
