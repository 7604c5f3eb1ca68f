/*
 * Empties the "hero" array in StandIn's catalogue data and signs in with a paid account. It then
 * waits for the fallback movie's description and checks that its title and a "Watch" text are
 * shown on Home.
 */
package com.renlevel.viewModels

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.json.JSONArray
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeViewModelHeroTest {
    /** With no hero banners on the server, Home's hero shows the newest movie (the first of Recently Added). */
    @Test
    fun heroFallsBackToTheNewestMovie() {
        StandIn.reset()
        StandIn.paid()
        // An empty JSONArray leaves the server with no hero banners, so Home must choose its own.
        StandIn.editData("catalogue") { it.put("hero", JSONArray()) }
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("A family restaurant on a houseboat fights a hotel chain."))
        assertTrue(tv.texts().toString(), "Backwater Kitchen" in tv.texts() && "Watch" in tv.texts())
        // Resets the edited catalogue so that later tests see hero banners again.
        StandIn.reset()
    }
}
