package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PrivacyModeTest {
    /** Without the privacy add-on the toggle sends the viewer to the plans; with it (product 383) on the account, OK on Home's toggle connects and turns privacy mode on. */
    @Test
    fun privacyModeTurnsOnWithTheAddon() {
        StandIn.reset()
        StandIn.paid()
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        // Without the add-on the toggle asks to subscribe; Subscribe leaves the dialog behind for the plans, and Back returns to Home without it.
        assertTrue(tv.focus("Privacy Mode"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForText("Subscription required") && tv.clickButton("Subscribe"))
        assertTrue(tv.texts().toString(), tv.waitForShown("Package: basic"))
        tv.key(KeyEvent.KEYCODE_BACK)
        assertTrue(tv.texts().toString(), tv.waitForText("Privacy Mode [NOT ENABLED]"))
        tv.idle(500)
        assertFalse(tv.texts().toString(), tv.texts().contains("Subscription required"))
        StandIn.editUser { it.getJSONArray("access").put(JSONObject().put("access_id", 7002).put("product_id", 383).put("begin_date", "2025-01-01").put("expire_date", "2099-12-31")) }
        assertTrue(tv.texts().toString(), tv.waitForText("Privacy Mode [NOT ENABLED]"))
        assertTrue(tv.focus("Privacy Mode"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForText("Connecting"))
        assertTrue(tv.texts().toString(), tv.waitForText("Privacy Mode [ENABLED]"))
        assertTrue(tv.texts().toString(), tv.texts().contains("Connected"))
        StandIn.reset()
    }
}
