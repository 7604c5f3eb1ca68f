package com.renlevel.jobs

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentRequestsTest {
    /** Series' Request opens the hub (trending, my requests); requesting a trending show adds it to my requests on the server. */
    @Test
    fun requestingATrendingShowAddsItToMyRequests() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Series")
        // waitUntil keeps retrying the click until it returns true, because the Request button may
        // not be laid out yet right after Series opens.
        assertTrue(tv.texts().toString(), tv.waitUntil { tv.clickButton("Request") })
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Harbour Lights"))
        assertTrue(tv.texts().toString(), tv.texts().contains("Pending"))
        tv.click("Harbour Lights")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("Request This"))
        tv.clickButton("Request This")
        assertTrue(tv.texts().toString(), tv.waitForDrawnText("has been submitted"))
        val kept = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText()
        // The [^}]* part keeps title_name and requested_by inside one JSON object, so a match
        // spread across two entries does not count.
        assertTrue(kept, Regex("\"title_name\": \"Harbour Lights\"[^}]*\"requested_by\": \"demo\"").containsMatchIn(kept))
        // Resetting again keeps this request out of the data later tests start from.
        StandIn.reset()
    }
}
