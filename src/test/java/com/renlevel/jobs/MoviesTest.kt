/*
 * Opens Movies, then puts "Lantern Ferry" at the front of the catalogue while the rows are on
 * screen, and checks that it shows only after a round trip through Home, Profile and a details
 * screen. It then follows "Show More" into the grid and picks 2025 in the Year filter. River of
 * Stars must drop out while two other movies stay.
 */
package com.renlevel.jobs

import android.view.KeyEvent.*
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MoviesTest {
    /** Movies' rows lead through "Show More" to the grid; the Year filter asks the catalogue for that year's movies only. */
    @Test
    fun rowSeeAllOpensTheGridAndTheYearFilterNarrowsIt() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Just in"))
        // Movies, shown after the profile is left, reloads its rows: a movie the catalogue gained meanwhile shows.
        StandIn.editData("catalogue") { cat ->
            val movies = cat.getJSONArray("movies")
            // Copying the first movie through its JSON string keeps all of its fields but gives
            // the new entry its own id, title and a later added date.
            val added = JSONObject(movies.getJSONObject(0).toString())
                .put("id", "199").put("title", "Lantern Ferry").put("added", "2026-12-01 18:00:00")
            // JSONArray has no insert at an index, so the array is rebuilt with the new movie
            // first and the old entries after it in their order.
            cat.put("movies", JSONArray().put(added).also { for (i in 0 until movies.length()) it.put(movies.get(i)) })
        }
        // Movies stays on screen here, so its rows are not reloaded and the new title must not
        // show within 2000 ms.
        assertFalse(tv.texts().toString(), tv.waitForShown("Lantern Ferry", 2000))
        tv.clickButton("Home")
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        assertTrue(tv.texts().toString(), tv.click("Profile", exact = true))
        assertTrue(tv.texts().toString(), tv.waitForText("Demo Viewer"))
        tv.key(KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        // Details opened from Home (another route) before Movies is shown again do not lose the reload.
        assertTrue(tv.texts().toString(), tv.clickButton("Watch"))
        // layOut runs on each round so that the screen opened by Watch is measured; the step
        // passes once Home's "Featured Apps" is gone.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "Featured Apps" !in tv.texts() })
        tv.key(KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Lantern Ferry"))
        tv.click("Show More")
        assertTrue(tv.texts().toString(), tv.waitForShown("River of Stars"))
        tv.idle(1000)
        tv.focus("Year", exact = true)
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("2025"))
        tv.focus("2025", exact = true)
        tv.key(KEYCODE_DPAD_CENTER)
        // Both conditions are needed: 2025 is shown and River of Stars is gone, so the filter has
        // been applied and not just opened.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.layOut(); "2025" in tv.texts() && "River of Stars" !in tv.texts() })
        assertTrue(tv.texts().toString(), "The Cricket Uncle" in tv.texts() && "Backwater Kitchen" in tv.texts())
        StandIn.reset()
    }
}
