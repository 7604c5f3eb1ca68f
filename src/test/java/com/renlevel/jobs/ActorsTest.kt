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
class ActorsTest {
    /** An actor on Movies' Popular Actors row opens the actor's details (the stand-in's biography). */
    @Test
    fun actorsListLeadsToActorDetails() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForShown("Featured Apps"))
        tv.clickButton("Movies")
        tv.key(KEYCODE_DPAD_RIGHT)
        assertTrue(tv.texts().toString(), tv.waitForShown("Just in"))
        repeat(6) { tv.key(KEYCODE_DPAD_DOWN) }
        assertTrue(tv.texts().toString(), tv.waitForShown("Popular Actors"))
        tv.focus("Arun Kumar")
        tv.key(KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("Stage actor turned film lead."))
        StandIn.reset()
    }
}
