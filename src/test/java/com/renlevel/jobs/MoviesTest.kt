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
class MoviesTest {
    /** Movies' rows lead through "Show More" to the grid; the Year filter asks the catalogue for that year's movies only. */
    @Test
    fun rowSeeAllOpensTheGridAndTheYearFilterNarrowsIt() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Just in"))
        tv.click("Show More")
        assertTrue(tv.texts().toString(), tv.waitForShown("River of Stars"))
        tv.idle(1000)
        tv.focus("Year", exact = true)
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("2025"))
        tv.focus("2025", exact = true)
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "2025" in tv.texts() && "River of Stars" !in tv.texts() })
        assertTrue(tv.texts().toString(), "The Cricket Uncle" in tv.texts() && "Backwater Kitchen" in tv.texts())
        StandIn.reset()
    }
}
