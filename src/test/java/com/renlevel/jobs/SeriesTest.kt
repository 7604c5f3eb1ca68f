package com.renlevel.jobs

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.media3.ui.PlayerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import com.renlevel.testing.TvDriver
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SeriesTest {
    private val frame = File.createTempFile("frame", ".png").apply { deleteOnExit() }

    /** Waits for [text], drawing the window meanwhile (the hub's rows are laid out as they are drawn). */
    private fun TvDriver.see(text: String) = waitUntil { screenshot(frame); texts().any { it.contains(text, ignoreCase = true) } }

    /** The player view shown in [view]'s tree. */
    private fun playerViewIn(view: View): PlayerView? = view as? PlayerView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { playerViewIn(it) }

    /**
     * Series hub -> a card opens the series: seasons, the season's episodes, the watched mark from the portal's list;
     * Menu on an episode marks it watched; an episode plays with its season as the player's queue.
     */
    @Test
    fun hubOpensSeriesWithSeasonsAndEpisodes() {
        StandIn.reset()
        StandIn.paid()
        // The player's spinner animates without end: frames run only as the driver moves the clock.
        ShadowChoreographer.setPaused(true)
        // A TV has no touch screen: out of touch mode, plain clickable rows (the episodes) take the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Series")
        assertTrue(tv.texts().toString(), tv.see("Harbour Lights"))
        // Tabs -> TvSeries, down into the rows, down to the second row, right to Harbour Lights, select.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)) {
            tv.key(key)
            tv.screenshot(frame)
        }
        assertTrue(tv.texts().toString(), tv.see("1. The Keeper"))
        val season1 = tv.texts()
        assertTrue(season1.toString(), season1.containsAll(listOf("Season 1", "Season 2", "2. Low Tide", "Watched")))
        // Menu on an episode row marks it watched.
        assertTrue(tv.focus("2. Low Tide"))
        tv.key(KeyEvent.KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.screenshot(frame); tv.texts().count { it == "Watched" } == 2 })
        // Menu on an episode the portal lists as watched takes its mark off: the local "unwatched" wins over the portal.
        assertTrue(tv.focus("1. The Keeper"))
        tv.key(KeyEvent.KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.screenshot(frame); tv.texts().let { it.count { t -> t == "Watched" } == 1 && it.indexOf("Watched") > it.indexOf("2. Low Tide") } })
        tv.click("Season 2")
        assertTrue(tv.texts().toString(), tv.see("2. Night Boats"))
        assertTrue(tv.texts().toString(), "Watched" !in tv.texts() && "1. The Keeper" !in tv.texts())
        tv.click("Season 1")
        assertTrue(tv.texts().toString(), tv.see("2. Low Tide"))
        tv.click("1. The Keeper")
        // The player holds the season, The Keeper first: the next-episode prompt and the episode's end go on to Low Tide.
        val shown = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single().window.decorView
        assertTrue(tv.waitUntil { playerViewIn(shown)?.player?.run { mediaItemCount == 2 && currentMediaItemIndex == 0 && hasNextMediaItem() } == true })
        // Going on to Low Tide shows its title, and the portal keeps The Keeper (the episode left) as seen through.
        val keeper = { JSONObject(File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText())
            .getJSONArray("continue_watching").let { a -> (0 until a.length()).map(a::getJSONObject).singleOrNull { it.getInt("movie_id") == 20111 } } }
        val stamped = keeper()?.optString("updated_at")
        playerViewIn(shown)!!.run { player!!.seekToNextMediaItem(); showController() }
        assertTrue(tv.texts().toString(), tv.see("Low Tide (2/2)"))
        assertTrue(tv.waitUntil { keeper()?.run { optString("updated_at") != stamped && getBoolean("is_completed") } == true })
        StandIn.reset()
    }
}
