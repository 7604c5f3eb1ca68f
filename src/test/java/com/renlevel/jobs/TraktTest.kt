package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TraktTest {
    @Volatile private var activated = false

    private fun activate(): Boolean {
        val data = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json")
        repeat(300) {
            val codes = JSONObject(data.readText()).getJSONObject("trakt").getJSONObject("codes")
            for (key in codes.keys()) {
                val form = "code=" + codes.getJSONObject(key).getString("user_code") + "&username=demo-trakt&password=trakt1234"
                val answer = runCatching { URL("https://trakt.tv/activate?" + form).readText() }.getOrDefault("")
                if (answer.contains("Device activated")) return true
            }
            Thread.sleep(200)
        }
        return false
    }

    /** On Demand's Add Movies (no PIN set) shows Trakt's device code; once activated on trakt.tv the watchlist and discovery rows show, and a search finds a movie by its title. */
    @Test
    fun deviceCodeSignInLeadsToDiscoveryAndWatchlist() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("On Demand")
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.focus("Add Movies", exact = true) })
        assertTrue(tv.texts().toString(), tv.waitForText("No parental PIN set"))
        // The viewer activates the code shown on screen from a phone: here a second thread, as the waiting screen's
        // spinner keeps the main looper busy. The code is the one the stand-in issued for this device.
        val phone = Thread { activated = activate() }.apply { start() }
        tv.clickButton("OK")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Watchlist", 60_000))
        phone.join()
        assertTrue(activated)
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("River of Stars"))
        // The account's watchlist (kept by Trakt) heads the discovery rows.
        assertTrue(tv.texts().toString(), tv.texts().let { it[it.indexOf("Watchlist") + 1] == "The Cricket Uncle" })
        // Searching Trakt lists the movies whose titles match.
        tv.focus("Search Movies")
        tv.type(0, "orbit")
        assertTrue(tv.texts().toString(), tv.waitForShown("Orbit Runners"))
        // A movie's detail adds it to the watchlist on Trakt.
        tv.click("Orbit Runners")
        assertTrue(tv.texts().toString(), tv.waitForShown("Couriers race across a ring station."))
        assertTrue(tv.texts().toString(), tv.clickButton("Add to Watchlist"))
        assertTrue(tv.texts().toString(), tv.waitForShown("Remove from Watchlist"))
        val kept = JSONObject(File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText())
        assertTrue(kept.toString(), kept.getJSONObject("trakt").getJSONObject("watchlists").getJSONArray("demo-trakt").toString() == "[5003,6001]")
        StandIn.reset()
    }
}
