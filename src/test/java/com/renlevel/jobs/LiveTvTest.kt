package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTvTest {
    /** Live TV: Down from the tabs reaches a language's channels, with the guide of the one in focus; Enter plays it full screen from the account's stream; Menu on a channel adds it to a favourite category and removes it; the favourite categories; Pay Per View lists the events; a portal-link premium code loads its channels. */
    @Test
    fun playsAChannelAndListsPayPerView() {
        StandIn.reset()
        StandIn.paid()
        // Two more Tamil channels whose tvg-ids are written in Tamil script.
        StandIn.editData("tv") { data -> listOf("தென்றல்" to "Thendral TV", "வானம்" to "Vaanam TV").forEachIndexed { i, (id, name) ->
            data.getJSONArray("channels").put(JSONObject(mapOf("id" to id, "number" to 103 + i, "name" to name, "language" to "TAM", "group" to "Tamil",
                "logo" to "https://images.example/logos/kala.png", "viewers" to 0, "resolution" to 720,
                "schedule" to listOf(mapOf("start" to "00:00", "title" to "Film Songs", "desc" to "Songs all day."))))) } }
        // Frames come as the driver moves the clock (the preview player animates without end).
        ShadowChoreographer.setPaused(true)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Television")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Sunrise TV"))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Thendral TV") && tv.waitForDrawnText("Vaanam TV"))
        // Down from the category tabs enters the channel list: the focused channel's guide shows beside it.
        tv.focus("Standard", exact = true)
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Open full guide", 5000))
        // Left from the channel goes back to the languages: Down and Enter there pick Telugu.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)) tv.key(key)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Godavari TV", 5000))
        tv.focus("Tamil", exact = true)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.focus("Sunrise TV")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Open full guide"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.waitUntil { StandIn.requests().any { "stream.iptv-provider.example:8081 \"GET /demo/demo1234/101 " in it && it.endsWith(" 200 -") } })
        tv.key(KeyEvent.KEYCODE_BACK)
        // Menu on a channel: pick a category to add it there; Menu again offers to remove it.
        tv.focus("Star Kala")
        tv.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        tv.focus("Star Kala")
        tv.key(KeyEvent.KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Family") && tv.clickButton("Family"))
        assertTrue(tv.waitUntil { StandIn.requests().any { "POST /kodi/web/continue_watchlist/api/favourite/add " in it && it.endsWith(" 200 -") } })
        tv.focus("Star Kala")
        tv.key(KeyEvent.KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Remove From Favourites?") && tv.clickButton("Remove"))
        assertTrue(tv.waitUntil { StandIn.requests().any { "POST /kodi/web/continue_watchlist/api/favourite/remove " in it && it.endsWith(" 200 -") } })
        // The account's TV favourite categories, each with its channels.
        tv.focus("Favourites", exact = true)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Family"))
        // Right to its channel and Left back to the category; Up from the first category goes to the tabs: Right and Enter there open Custom Channels.
        tv.focus("Family")
        for (key in listOf(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)) tv.key(key)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("No custom playlist code", 5000))
        tv.focus("Pay Per View")
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Title Fight: Ravi vs. Kane"))
        // A premium code given as the account's portal link loads that playlist's channels.
        tv.clickButton("Settings")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Premium Playlist Code") && tv.clickButton("Premium Playlist Code"))
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("leave empty to remove it"))
        tv.type(0, "https://tv-portal.example/yourls/demo01")
        tv.clickButton("Save")
        tv.clickButton("Television")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Premium Channels") && tv.focus("Premium Channels"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Godavari TV"))
        assertTrue(StandIn.requests().any { "tv-portal.example \"GET /yourls/demo01 " in it })
        StandIn.reset()
    }
}
