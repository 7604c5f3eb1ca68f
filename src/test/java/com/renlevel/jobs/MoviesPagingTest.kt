/*
 * Adds eleven filler movies to the catalogue, copied from its second movie, and marks the last of
 * them as completed in the viewer's continue-watching data. It then signs in, opens Movies and
 * walks focus right along the row until a "Watched" mark appears, so the mark has to come from a
 * page that loaded after the first.
 */
package com.renlevel.jobs

import android.view.KeyEvent.*
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MoviesPagingTest {
    /** A movie on a row's second page shows its "Watched" mark once focus pages the row on. */
    @Test
    fun appendedPageShowsWatchedMarks() {
        StandIn.reset()
        StandIn.paid()
        StandIn.editData("catalogue") { root ->
            val movies = root.getJSONArray("movies")
            // Each filler is parsed from this one string, so each is its own JSONObject; ids run
            // from 301 to 311 and tmdb_id from 900301 to 900311.
            val base = movies.getJSONObject(1).toString()
            for (n in 1..11) movies.put(JSONObject(base).put("id", "${300 + n}").put("title", "Filler $n").put("year", "2019").put("tmdb_id", 900300 + n))
        }
        // movie_id 311 is Filler 11 (300 + 11), and the progress of 100.0 with is_completed true
        // is what should show as "Watched".
        StandIn.editData("userdata") { root ->
            root.getJSONArray("continue_watching").put(JSONObject().put("username", StandIn.USER).put("movie_id", 311)
                .put("title", "Filler 11").put("files", JSONArray()).put("progress", 100.0).put("is_completed", true)
                .put("media_kind", "movie").put("updated_at", "2025-06-21 20:00:00"))
        }
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Monsoon Letters"))
        tv.focus("Monsoon Letters", exact = true)
        repeat(12) { tv.key(KEYCODE_DPAD_RIGHT) }
        // Filler 11 is the 15th movie of "Recently Added Movies", the first of its second page.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.key(KEYCODE_DPAD_RIGHT); "Watched" in tv.texts() })
        StandIn.reset()
    }
}
