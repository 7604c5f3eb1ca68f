package com.renlevel.jobs

import android.view.KeyEvent
import androidx.test.platform.app.InstrumentationRegistry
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatchupTest {
    /**
     * Catch-up: Home's Popular Catchup row opens Catchup at its Popular Catchup section.
     * Down from the 14 days tab to the language, a channel opens its programmes of a chosen day; one of them plays from the archive.
     * Back on Catchup, a Popular Catchup channel card (down from its tab) opens the channel's programmes; a programme's episode plays.
     */
    @Test
    fun playsAProgrammeOfYesterday() {
        StandIn.reset()
        StandIn.paid()
        ShadowChoreographer.setPaused(true)
        // A TV has no touch screen: out of touch mode the clickable channel cards take the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        // Home's Popular Catchup row (below Popular Actors) opens Catchup at its Popular Catchup section, which stays shown.
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.focus("NovaIPTV")
        assertTrue(tv.texts().toString(), tv.downUntil(12) { tv.waitForDrawnText("Select Channel", 1000) })
        assertTrue(tv.focus("Select Channel"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitUntil(5000) { tv.layOut(); tv.texts().count { it == "Popular Catchup" } == 2 })
        assertTrue(tv.texts().toString(), (1..10).all { tv.idle(100); tv.layOut(); tv.texts().count { it == "Popular Catchup" } == 2 })
        tv.clickButton("Catchup")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("14 days VOD"))
        tv.focus("14 days vod")
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        // Back from the languages puts the focus on the section tabs: Right there shows Popular Catchup.
        tv.key(KeyEvent.KEYCODE_BACK)
        tv.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); tv.texts().count { it == "Popular Catchup" } == 2 })
        tv.focus("14 days vod")
        assertTrue(tv.waitUntil { tv.layOut(); tv.texts().count { it == "Popular Catchup" } == 1 })
        tv.idle(500)
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Tamil catchup programs"))
        val day = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
        val yesterday = day.format(Date(System.currentTimeMillis() - 86_400_000))
        tv.click(day.format(Date()))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText(yesterday))
        tv.click(yesterday)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Prime News"))
        // Back closes the date list and leaves the focus on the date field: Enter opens the list again.
        tv.click(yesterday)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Select Date"))
        tv.key(KeyEvent.KEYCODE_BACK)
        tv.idle(500)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Select Date", 5000))
        tv.key(KeyEvent.KEYCODE_BACK)
        tv.click("Prime News")
        assertTrue(tv.waitUntil { StandIn.requests().any { "\"GET /playcatchup?chanid=sunrise.ta&" in it && it.endsWith(" 200 -") } })
        // Back from the player (a first Back may only hide its overlay) and the programmes to Catchup.
        assertTrue(tv.waitUntil { tv.key(KeyEvent.KEYCODE_BACK); tv.waitForDrawnText("Tamil catchup programs", 1000) })
        // The programmes show while the player still fades out; a Back in that fade does nothing.
        tv.idle(1000)
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Popular Catchup"))
        // Catchup puts the focus back on the channel first; then the Popular Catchup tab shows its section (titled as the tab).
        tv.idle(1000)
        openPopularEpisodes(tv)
        tv.click("Dec 13, 2026")
        assertTrue(tv.waitUntil { StandIn.requests().any { "\"GET /Nero/playcatchup?id=sv-13&" in it && it.endsWith(" 200 -") } })
        StandIn.reset()
    }

    companion object {
        /** On Catchup: the Popular Catchup tab shows its section; down to the first channel card, Super Voices' programme opens its episodes. */
        fun openPopularEpisodes(tv: TvDriver) {
            tv.focus("Popular Catchup")
            assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); tv.texts().count { it == "Popular Catchup" } == 2 })
            assertTrue(tv.waitUntil { StandIn.requests().any { "\"GET /Nero/api.php HTTP" in it } })
            // The channel cards carry no text: once they are laid out, down from the tab focuses the first one.
            tv.idle(500)
            tv.layOut()
            tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
            tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
            assertTrue(tv.texts().toString(), tv.waitForDrawnText("Super Voices"))
            tv.focus("Super Voices")
            tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
            assertTrue(tv.texts().toString(), tv.waitForDrawnText("Dec 13, 2026"))
        }
    }
}
