/*
 * Raises the stable version in StandIn's services data before launch, then drives the update
 * dialog from its notice to the finished download. StandIn is reset at both ends of the test.
 */
package com.renlevel.jobs

import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AppUpdateDialogTest {
    /** At start the app checks the update feed; a newer version opens the update dialog, which downloads it. */
    @Test
    fun newerVersionOpensTheUpdateDialog() {
        StandIn.reset()
        // The version 1.2_50 is set before TvApp.launch, since the update feed is checked at
        // start. It appears as 1.2 (50) in the dialog text checked below.
        StandIn.editData("services") { it.getJSONObject("updates").getJSONObject("stable").put("version", "1.2_50") }
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("UPDATE AVAILABLE"))
        assertTrue(tv.texts().toString(), tv.waitForText("New version 1.2 (50) is available."))
        // The click must find the button; the download finishing is confirmed by the completion
        // title.
        assertTrue(tv.texts().toString(), tv.clickButton("Download Update"))
        assertTrue(tv.texts().toString(), tv.waitForText("DOWNLOAD COMPLETE"))
        StandIn.reset()
    }
}
