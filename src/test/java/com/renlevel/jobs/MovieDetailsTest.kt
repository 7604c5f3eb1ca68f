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
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MovieDetailsTest {
    /** A movie card opens its details: plot, director and cast (See All lists them), the catalogue's source file with its size and TMDB's other videos; Play streams it. */
    @Test
    fun cardOpensDetailsWithSourcesAndCast() {
        StandIn.reset()
        StandIn.paid()
        ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Just in"))
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("River of Stars • HD"))
        val shown = tv.texts()
        for (part in listOf("A boatman guides a lost astronomer home along a flooded river.", "2.0 GB", "Play", "Meena Raj", "Lakshmi Devi"))
            assertTrue(shown.toString(), shown.any { it.contains(part) })
        // See All lists the movie's cast under its title; a name opens that actor's page; Back returns to the cast, then the details.
        assertTrue(tv.clickButton("See All"))
        assertTrue(tv.texts().toString(), tv.waitForShown("Cast & Crew") && tv.texts().contains("Arun Kumar"))
        tv.focus("Arun Kumar")
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("Stage actor turned film lead."))
        tv.key(KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForShown("Cast & Crew"))
        tv.key(KEYCODE_BACK)
        // Up from Play reaches the tabs; the More tab lists the movie's TMDB videos beyond its trailer.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); tv.focus("Play", exact = true) })
        for (k in listOf(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT)) tv.key(k)
        assertTrue(tv.texts().toString(), tv.waitForShown("Charting the River"))
        assertTrue(StandIn.requests().any { "\"GET /3/movie/900101/videos " in it })
        tv.clickButton("Sources")
        tv.clickButton("Play")
        assertTrue(tv.waitUntil { StandIn.requests().any { "\"GET /playmovie?id=101&name=River.of.Stars.2024.1080p.mkv&" in it && it.endsWith(" 200 -") } })
        StandIn.reset()
    }
}
