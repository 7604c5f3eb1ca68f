/*
 * Makes the stable update in StandIn's "services" data forced, with version "1.2_50". It then
 * launches the app and expects the download to finish on its own. After Back, it expects "Install
 * APK" to remain, with no "Later" and no username field.
 */
package com.renlevel.ui.screens

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ForcedUpdateTest {
    /** A forced update downloads at once, offers no "Later", hides the sign-in behind it and keeps Back from leaving. */
    @Test
    fun aForcedUpdateBlocksTheApp() {
        StandIn.reset()
        StandIn.editData("services") {
            // "1.2_50" is in name_code form, the form parseRemoteVersion reads as name "1.2" and
            // code 50.
            it.getJSONObject("updates").getJSONObject("stable").put("version", "1.2_50").put("forceUpdate", true)
        }
        val tv = TvApp.launch()
        assertTrue(tv.texts().toString(), tv.waitForText("DOWNLOAD COMPLETE"))
        // Back is pressed after the download, and the texts read afterwards must show the update
        // screen still in place.
        tv.press(KeyEvent.KEYCODE_BACK)
        val texts = tv.texts()
        assertTrue(texts.toString(), "Install APK" in texts && "Later" !in texts && texts.none { it.contains("Enter Username") })
        // Resets the edited data so that later tests do not start with a forced update.
        StandIn.reset()
    }
}
