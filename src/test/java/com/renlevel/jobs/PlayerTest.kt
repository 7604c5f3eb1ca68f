/*
 * Opens Series, walks to episode "2. Low Tide" of Harbour Lights and plays it, then checks the
 * server log for a playmovie request with id 20112 and the viewer's username. During playback the
 * remote seeks, pauses, sets the speed to 1.25x through the menu and turns subtitles on and off;
 * the AppPrefs held by Koin are checked after each subtitle choice. After Back twice, the test
 * waits for two watchlist_save requests and reads userdata.json to find the episode's
 * continue-watching entry. That entry must hold the episode title and 20 seconds watched.
 */
package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import com.renlevel.testing.TvDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerTest {
    /**
     * A single temporary PNG is shared by every screenshot and removed when the JVM exits.
     */
    private val frame = File.createTempFile("frame", ".png").apply { deleteOnExit() }
    /**
     * Draws a frame before each read because frames are paused; the text match ignores case, and
     * the wait gives up after 20 s by default.
     */
    private fun TvDriver.see(text: String, ms: Long = 20_000) = waitUntil(ms) { screenshot(frame); texts().any { it.contains(text, ignoreCase = true) } }
    /**
     * Reads server.log in the stubs directory, renlevel.stubs.dir or target/stubs, anew on every
     * call.
     */
    private fun serverLog() = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "server.log").readLines()

    /** An episode plays with the viewer's login; seeks, pause, the speed menu, subtitles on and off, and Back: the position reaches the portal's continue-watching list. */
    @Test
    fun playsAnEpisodeAndSavesProgress() {
        StandIn.reset()
        StandIn.paid()
        // The player's spinner animates without end: frames run only as the driver moves the clock.
        ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Series")
        assertTrue(tv.texts().toString(), tv.see("Harbour Lights"))
        for (key in listOf(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)) {
            tv.key(key)
            // A screenshot after each key draws the screen between presses while the Choreographer
            // is paused.
            tv.screenshot(frame)
        }
        assertTrue(tv.texts().toString(), tv.see("2. Low Tide"))
        // Counts the log lines before playback starts; the later checks drop these lines, so an
        // earlier request cannot satisfy them.
        val asked = serverLog().size
        tv.click("2. Low Tide")
        // All three must hold on one line: episode id 20112, username=demo and a 200 status.
        assertTrue(tv.texts().toString(), tv.waitUntil { serverLog().drop(asked).any { "playmovie?id=20112" in it && "username=demo" in it && "\" 200" in it } })
        // Two seeks forward (10 s each) while it starts, then pause: the player saves the position.
        tv.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        tv.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.key(KeyEvent.KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.see("Aspect ratio"))
        // Menu -> the fourth section (Speed) -> one step down: 1.25x.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)) tv.key(key)
        // "0.75x" showing means the speed list is open; one step down from the current entry then
        // picks 1.25x.
        assertTrue(tv.texts().toString(), tv.see("0.75x"))
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.key(KeyEvent.KEYCODE_BACK)
        // windowed(2) pairs each text with the one after it, so "Speed" followed directly by
        // "1.25x" means the menu row now shows that value.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.texts().windowed(2).contains(listOf("Speed", "1.25x")) })
        // Up to Subtitles (the first section): "Embedded" turns subtitles on, "Off" turns them off; the viewer's setting follows.
        val subtitlesOn = { runBlocking { GlobalContext.get().get<AppPrefs>().subtitlesEnabledFlow.first() } }
        // Three presses of Up go from Speed to Subtitles; OK opens it, Down and OK pick
        // "Embedded", and Back closes the list.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK)) tv.key(key)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.texts().windowed(2).contains(listOf("Subtitles", "Embedded")) && subtitlesOn() })
        // OK reopens the list, Up and OK pick "Off", and Back closes it again.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK)) tv.key(key)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.texts().windowed(2).contains(listOf("Subtitles", "Off")) && !subtitlesOn() })
        tv.key(KeyEvent.KEYCODE_BACK)
        tv.key(KeyEvent.KEYCODE_BACK)
        // Requires at least two saves since playback began, not an exact count, so extra saves do
        // not fail the test.
        assertTrue(tv.texts().toString(), tv.waitUntil { serverLog().drop(asked).count { "watchlist_save" in it } >= 2 })
        val kept = JSONObject(File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText()).getJSONArray("continue_watching")
        // single fails if there is no entry for 20112 or more than one.
        val episode = (0 until kept.length()).map { kept.getJSONObject(it) }.single { it.getInt("movie_id") == 20112 }
        assertEquals("Low Tide", episode.getString("episode_title"))
        // Two 10-second seeks from the start give 2 × 10 = 20 seconds.
        assertEquals(20, episode.getInt("watch_duration"))
        StandIn.reset()
    }
}
