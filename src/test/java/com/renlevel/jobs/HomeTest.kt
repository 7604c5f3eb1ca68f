package com.renlevel.jobs

import android.view.KeyEvent
import androidx.test.platform.app.InstrumentationRegistry
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    /** Home shows its hero and rows, and Watch on a series or catch-up hero opens it; Back on the rail asks before exiting, also after Back from a movie's details; the side rail opens every menu entry's screen and comes back Home. */
    @Test
    fun homeRowsAndSideRail() {
        StandIn.reset()
        StandIn.paid()
        // As on a TV, not in touch mode: the featured-app tiles (clickable) take focus only then.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        // The hero on top shows the stand-in's hero items in turn (a movie, a series, a catch-up show).
        val heroes = listOf("The Cricket Uncle", "Harbour Lights", "Super Voices")
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "Watch" in tv.texts() && heroes.any { it in tv.texts() } })
        assertTrue(tv.focus("NovaIPTV"))
        for (row in listOf("Featured Apps", "Continue Watching", "Monsoon Letters", "Recently Added Movies", "Backwater Kitchen")) {
            assertTrue(row + tv.texts(), tv.downUntil(6) { tv.waitForDrawnText(row, 1000) })
        }
        // Left from a row's first card opens the rail; Back there asks before leaving the app, Back again stays.
        assertTrue(tv.focus("Backwater Kitchen"))
        tv.key(KeyEvent.KEYCODE_DPAD_LEFT)
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForText("Do you want to exit RenleVel?"))
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.waitUntil { tv.texts().none { it.contains("Do you want to exit") } })
        val screens = listOf(
            "Movies" to "Just in", "Einthusan" to "Kannada", "Television" to "Premium Channels", "Series" to "IndianTvShows",
            "Catchup" to "Popular Catchup", "On Demand" to "Search on demand", "Settings" to "Update Device Name",
            "Profile" to "Manage Subscription", "Favourites" to "Downloads", "Home" to "Privacy Mode",
        )
        for ((entry, shows) in screens) {
            assertTrue(entry, tv.click(entry, exact = true))
            assertTrue(entry + tv.texts(), tv.waitForDrawnText(shows))
        }
        assertFalse(tv.texts().any { it.contains("Manage Subscription") })
        // Watch on the series hero opens its details, on the catch-up hero that programme's episodes.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "Harbour Lights" in tv.texts() && "The Cricket Uncle" !in tv.texts() })
        tv.clickButton("Watch")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("1. The Keeper"))
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "Super Voices" in tv.texts() && "Harbour Lights" !in tv.texts() })
        tv.clickButton("Watch")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Dec 13, 2026"))
        // Back from a movie's details opened on Home comes back to Home: Left to the rail and Back still ask before exiting.
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "The Cricket Uncle" in tv.texts() && "Super Voices" !in tv.texts() })
        tv.clickButton("Watch")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Sources"))
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); tv.focus("NovaIPTV") })
        tv.key(KeyEvent.KEYCODE_DPAD_LEFT)
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForText("Do you want to exit RenleVel?"))
        tv.key(KeyEvent.KEYCODE_BACK)
        // Cancel picked as soon as the exit dialog shows stays picked: the dialog closes and the app stays open.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); tv.focus("NovaIPTV") })
        tv.key(KeyEvent.KEYCODE_DPAD_LEFT)
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForText("Do you want to exit RenleVel?"))
        tv.key(KeyEvent.KEYCODE_DPAD_LEFT)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.waitUntil { tv.texts().none { it.contains("Do you want to exit") } })
        assertFalse(tv.activity.isFinishing)
        StandIn.reset()
    }
}
