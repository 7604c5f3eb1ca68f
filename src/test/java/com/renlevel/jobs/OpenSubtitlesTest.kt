/*
 * Signs in to OpenSubtitles from Settings twice: first with a wrong password, giving a toast and
 * no stored token, then with the right one, giving a toast and a token whose value is the
 * username. Each result is read from userdata.json in the stubs directory. The test then plays the
 * first movie from Movies, opens Online Subtitles from the player menu and waits for the server
 * log to record a search for "River of Stars". It picks the result showing 520 downloads and
 * checks that it was downloaded and is now in use.
 */
package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.FakeAndroidKeyStore
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import com.renlevel.testing.TvDriver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenSubtitlesTest {
    /**
     * One temporary PNG is reused by every screenshot and is deleted when the JVM exits.
     */
    private val frame = File.createTempFile("frame", ".png").apply { deleteOnExit() }
    /**
     * Draws the screen into frame before each read of the texts and matches without regard to
     * case; it gives up after 20 s by default.
     */
    private fun TvDriver.see(text: String, ms: Long = 20_000) = waitUntil(ms) { screenshot(frame); texts().any { it.contains(text, ignoreCase = true) } }
    /**
     * The directory comes from the renlevel.stubs.dir property, with target/stubs as the default;
     * the whole log is read again on each call, so polls see new lines.
     */
    private fun serverLog() = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "server.log").readLines()
    private val userdata = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json")
    /**
     * getJSONObject throws if opensubtitles or tokens is missing, so both objects have to exist
     * even before sign-in.
     */
    private fun tokens() = JSONObject(userdata.readText()).getJSONObject("opensubtitles").getJSONObject("tokens")

    /** Settings -> OpenSubtitles Account: a wrong password is refused, the right one signs in on the server; then in the player
     *  Menu -> Online Subtitles searches the movie's title and the chosen result is downloaded and used. */
    @Test
    fun signsInInSettingsThenSearchesAndAppliesASubtitleInThePlayer() {
        StandIn.reset()
        StandIn.paid()
        FakeAndroidKeyStore.install()
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Settings")
        assertTrue(tv.texts().toString(), tv.see("OpenSubtitles Account"))
        tv.clickButton("OpenSubtitles Account")
        assertTrue(tv.texts().toString(), tv.see("Sign in to search and download subtitles"))
        tv.type(0, "demo-subs")
        tv.type(1, "wrong")
        tv.clickButton("Save")
        assertTrue(tv.texts().toString(), tv.waitUntil { ShadowToast.getTextOfLatestToast() == "Sign in failed. Check your credentials." })
        // A refused sign-in leaves the tokens object empty.
        assertEquals(0, tokens().length())
        // Only the password field is typed again; the username in field 0 stays as it was.
        tv.type(1, "subs1234")
        tv.clickButton("Save")
        assertTrue(tv.texts().toString(), tv.waitUntil { ShadowToast.getTextOfLatestToast() == "OpenSubtitles connected. Preferences saved." })
        // After a single successful sign-in the object holds one entry, so its first key is the
        // only one, and its value must be the username.
        assertEquals("demo-subs", tokens().getString(tokens().keys().next()))
        assertTrue(tv.texts().toString(), tv.see("Einthusan Pro Account"))
        tv.clickButton("Movies")
        tv.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.see("Just in"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.see("Sources"))
        tv.clickButton("Play")
        // The line must name movie 101 and carry a 200 status.
        assertTrue(tv.texts().toString(), tv.waitUntil { serverLog().any { "playmovie?id=101" in it && "\" 200" in it } })
        tv.key(KeyEvent.KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.see("Online Subtitles"))
        // Menu -> Online Subtitles -> Search: the movie's title is searched; the first (most downloaded) result is applied.
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // The title is sent URL-encoded, with spaces as %20.
        assertTrue(tv.texts().toString(), tv.waitUntil { serverLog().any { "/api/v1/subtitles?query=River%20of%20Stars" in it && "\" 200" in it } })
        assertTrue(tv.texts().toString(), tv.see("520 downloads"))
        tv.focus("520 downloads")
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.see("Now using"))
        // Checked once, without waiting: by the time "Now using" shows, the log is expected to
        // hold the download's 200 line.
        assertTrue(serverLog().any { "GET /download/19001/" in it && "\" 200" in it })
        StandIn.reset()
    }
}
