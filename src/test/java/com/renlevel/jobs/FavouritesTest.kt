package com.renlevel.jobs

import android.view.KeyEvent.*
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FavouritesTest {
    /** Favourites lists the viewer's favourite movies; Menu on one, then Remove, takes it off at the stand-in. */
    @Test
    fun favouritesListAndRemove() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Favourites")
        // Right moves focus from the rail into the favourites list.
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("River of Stars"))
        tv.focus("River of Stars")
        // Menu on the focused card opens the removal prompt.
        tv.key(KEYCODE_MENU)
        assertTrue(tv.texts().toString(), tv.waitForShown("Remove From Favourites?"))
        tv.clickButton("Remove")
        assertTrue(tv.texts().toString(), tv.waitForShown("No movies yet"))
        val kept = java.io.File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data/userdata.json").readText()
        // The regex allows any number of spaces after the colon, so formatting differences in the
        // stored JSON cannot hide the id.
        assertFalse(kept, Regex("\"movies_id\": *\"101\"").containsMatchIn(kept))
        StandIn.reset()
    }
}
