package com.renlevel.jobs

import android.view.KeyEvent.*
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ContinueWatchingTest {
    /**
     * A continue-watching card asks whether to resume where the viewer stopped (the stand-in keeps 2700 s of Monsoon Letters) or
     * start over; "Continue" on an episode the viewer left at 10:00 asks the stand-in for that episode's stream with the login, and
     * on Monsoon Letters for that movie's stream.
     */
    @Test
    fun continueWatchingOffersResume() {
        StandIn.reset()
        StandIn.paid()
        StandIn.editData("userdata") { it.getJSONArray("continue_watching").put(JSONObject(mapOf("username" to "demo", "movie_id" to 20112,
            "title" to "Harbour Lights", "episode_title" to "Low Tide", "media_kind" to "series", "watch_duration" to 600, "progress" to 40.0,
            "is_completed" to false, "files" to listOf(mapOf("name" to "20112")), "updated_at" to "2025-06-19 20:00:00",
            "playback_url" to "https://api.videoservice.example/playmovie?id=20112&name=Harbour.Lights.S01E02.mkv&username=demo&password=demo1234")))
            // An entry the portal keeps without a "files" list.
            it.getJSONArray("continue_watching").put(JSONObject(mapOf("username" to "demo", "movie_id" to 104, "title" to "Backwater Kitchen",
                "media_kind" to "movie", "watch_duration" to 1800, "progress" to 25.0, "is_completed" to false, "updated_at" to "2025-06-17 20:00:00",
                "playback_url" to "https://api.videoservice.example/playmovie?id=104&name=Backwater.Kitchen.2025.1080p.mkv&username=demo&password=demo1234"))) }
        // The player's spinner animates without end: frames run only as the driver moves the clock.
        ShadowChoreographer.setPaused(true)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        assertTrue(tv.focus("NovaIPTV"))
        assertTrue(tv.texts().toString(), tv.downUntil(6) { tv.waitForShown("Monsoon Letters", 1000) })
        tv.click("Monsoon Letters")
        assertTrue(tv.texts().toString(), tv.waitForShown("Resume playback?"))
        assertTrue(tv.texts().toString(), tv.waitForShown("You stopped at 45:00"))
        assertTrue(tv.texts().toString(), "Start over" in tv.texts() && "Continue 45:00" in tv.texts())
        tv.key(KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitUntil { "Resume playback?" !in tv.texts() })
        tv.click("Harbour Lights")
        assertTrue(tv.texts().toString(), tv.waitForShown("Continue 10:00"))
        val asked = StandIn.requests().size
        tv.clickButton("Continue 10:00")
        assertTrue(tv.waitUntil { StandIn.requests().drop(asked).any { "playmovie?id=20112" in it && "username=demo" in it && "\" 200" in it } })
        // Leaving the player saves the position it was handed: 10:00 again, newly stamped.
        tv.key(KEYCODE_BACK)
        val kept = { JSONObject(File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText())
            .getJSONArray("continue_watching").let { a -> (0 until a.length()).map(a::getJSONObject).single { it.getInt("movie_id") == 20112 } } }
        assertTrue(tv.waitUntil { kept().getString("updated_at") != "2025-06-19 20:00:00" })
        assertEquals(600, kept().getInt("watch_duration"))
        // Continue on the movie resumes through the play link the entry holds.
        tv.click("Monsoon Letters")
        assertTrue(tv.texts().toString(), tv.waitForShown("Continue 45:00"))
        val before = StandIn.requests().size
        tv.clickButton("Continue 45:00")
        assertTrue(tv.waitUntil { StandIn.requests().drop(before).any { "\"GET /playmovie?id=102&name=Monsoon.Letters.2023.720p.mp4&username=demo&" in it && it.endsWith(" 200 -") } })
        // An entry without a "files" list resumes through its play link too.
        tv.key(KEYCODE_BACK)
        tv.click("Backwater Kitchen")
        assertTrue(tv.texts().toString(), tv.waitForShown("Continue 30:00"))
        val asked2 = StandIn.requests().size
        tv.clickButton("Continue 30:00")
        assertTrue(tv.waitUntil { StandIn.requests().drop(asked2).any { "\"GET /playmovie?id=104&name=Backwater.Kitchen.2025.1080p.mkv&username=demo&" in it && it.endsWith(" 200 -") } })
        StandIn.reset()
    }
}
