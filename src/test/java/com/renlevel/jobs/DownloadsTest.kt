/*
 * Walks a full download round trip by remote keys. First, Settings gets an SMB share as the
 * download location. Next, a movie's details start a download to it. Favourites then lists the
 * download, and cancelling it empties the list. The clock-driven Choreographer and the
 * screenshot-taking wait helper work together, so each poll looks at a freshly drawn screen.
 */
package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import com.renlevel.testing.TvDriver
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
class DownloadsTest {
    /**
     * One temporary PNG is shared by every poll's screenshot and deleted when the JVM exits.
     */
    private val frame = File.createTempFile("frame", ".png").apply { deleteOnExit() }
    /**
     * Each poll draws a screenshot and then looks for the text case-insensitively as a substring,
     * giving up after 20 seconds by default.
     */
    private fun TvDriver.see(text: String, ms: Long = 20_000) = waitUntil(ms) { screenshot(frame); texts().any { it.contains(text, ignoreCase = true) } }

    /** An SMB share set as the download location in Settings; a movie's source downloads to it from its details; Favourites -> Downloads lists it, and cancelling deletes it. */
    @Test
    fun downloadsAMovieListsAndDeletesIt() {
        StandIn.reset()
        StandIn.paid()
        // With the Choreographer paused, frames advance only as the driver moves the clock.
        ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        // Settings -> Download Location: an SMB share becomes the download location.
        tv.clickButton("Settings")
        assertTrue(tv.texts().toString(), tv.see("OpenSubtitles Account"))
        // Down the list to the Downloads section.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.screenshot(frame); tv.clickButton("Download Location") || false.also { tv.key(KeyEvent.KEYCODE_DPAD_DOWN) } })
        assertTrue(tv.texts().toString(), tv.see("Add SMB share..."))
        tv.clickButton("Add SMB share...")
        assertTrue(tv.texts().toString(), tv.see("Save SMB share"))
        // The fields take host, share and folder in that order, and the saved path joins them in
        // the same order.
        tv.type(0, "nas.invalid")
        tv.type(1, "movies")
        tv.type(2, "films")
        tv.clickButton("Save SMB share")
        assertTrue(tv.texts().toString(), tv.see("SMB share: smb://nas.invalid/movies/films"))
        tv.clickButton("Movies")
        // Right moves from the side rail into the Movies content.
        tv.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.see("Just in"))
        // Center opens whichever title holds focus after the move.
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.see("Sources"))
        assertTrue(tv.texts().toString(), tv.clickButton("Download"))
        // Back leaves the details screen before Favourites is opened.
        tv.key(KeyEvent.KEYCODE_BACK)
        tv.clickButton("Favourites")
        assertTrue(tv.texts().toString(), tv.see("Downloads"))
        tv.clickButton("Downloads")
        assertTrue(tv.texts().toString(), tv.see("Source 1"))
        assertTrue(tv.texts().toString(), tv.texts().containsAll(listOf("River of Stars", "smb://nas.invalid/movies/films")))
        // Cancel only asks for confirmation; the download is removed by the button that follows.
        assertTrue(tv.texts().toString(), tv.clickButton("Cancel"))
        assertTrue(tv.texts().toString(), tv.see("Partial files will be deleted"))
        tv.clickButton("Cancel download")
        assertTrue(tv.texts().toString(), tv.see("No downloads yet"))
        assertTrue(tv.texts().toString(), "River of Stars" !in tv.texts())
        StandIn.reset()
    }
}
