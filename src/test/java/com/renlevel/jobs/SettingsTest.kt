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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    /** Moves along the Settings list with the remote until [row] shows, and opens its page. */
    private fun openPage(tv: TvDriver, row: String, key: Int = KeyEvent.KEYCODE_DPAD_DOWN) {
        // Each of the 20 rounds draws the screen and looks for the row for up to 200 ms, pressing
        // the key only when the row is missing. Once it is found, the remaining rounds only look
        // again.
        repeat(20) { if (!tv.waitForDrawnText(row, 200)) tv.key(key) }
        assertTrue(tv.texts().toString(), tv.clickButton(row))
        // Every page is taken to show "Back", so its drawing confirms the page opened.
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Back"))
    }

    /** Settings' premium playlist code and player switches are kept: leaving their pages and coming back shows the new values; stereo output turns passthrough off. */
    @Test
    fun settingsAreKeptAndReadBack() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Settings")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Premium Playlist Code"))
        tv.clickButton("Premium Playlist Code")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("leave empty to remove it"))
        // Types into the first text field on the page. The last step reads this value back.
        tv.type(0, "PX-2024")
        tv.clickButton("Save")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Update Device Name"))
        // Focus starts on this row so that openPage's Down presses scroll the list from there.
        tv.focus("Update Device Name")
        openPage(tv, "Player")
        assertTrue(tv.texts().toString(), tv.texts().containsAll(listOf(
            "Auto Play Next Episode: On", "Subtitles: Off", "Audio Passthrough: Off", "Stereo Output Compatibility: Off")))
        // Each click flips one switch once. The fourth switch is left alone so its value can show
        // the pair's exclusion later.
        listOf("Auto Play Next Episode: On", "Subtitles: Off", "Audio Passthrough: Off").forEach { tv.clickButton(it) }
        tv.clickButton("Back")
        // Reopening the page shows whether the changes were kept, not just redrawn on the old
        // page.
        openPage(tv, "Player")
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.texts().containsAll(listOf(
            "Auto Play Next Episode: Off", "Subtitles: On", "Audio Passthrough: On", "Stereo Output Compatibility: Off")) })
        // Stereo compatibility and passthrough exclude each other.
        tv.clickButton("Stereo Output Compatibility: Off")
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.texts().containsAll(listOf("Audio Passthrough: Off", "Stereo Output Compatibility: On")) })
        // The latest toast's text is the failure message, so a wrong toast shows what appeared
        // instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), tv.waitUntil { ShadowToast.getTextOfLatestToast() == "Stereo compatibility enabled. Passthrough disabled." })
        tv.clickButton("Back")
        // The code's row lies above Player, so the list is scrolled back up.
        openPage(tv, "Premium Playlist Code", KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("PX-2024"))
        StandIn.reset()
    }
}
