package com.renlevel

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainActivityStartTest {
    /** A new install starts at sign-in; with paid data the viewer gets through device name and language to the shell. */
    @Test
    fun startsAtLoginAndLeadsToTheShell() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForText("Featured Apps"))
        StandIn.reset()
    }
}
