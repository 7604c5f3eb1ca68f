package com.renlevel.jobs

import android.view.KeyEvent
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class Job23PrivacyModeTest {
    /** With the privacy add-on (product 383) on the account, OK on Home's toggle connects and turns privacy mode on. */
    @Test
    fun privacyModeTurnsOnWithTheAddon() {
        StandIn.reset()
        StandIn.paid()
        StandIn.editUser { it.getJSONArray("access").put(JSONObject().put("access_id", 7002).put("product_id", 383).put("begin_date", "2025-01-01").put("expire_date", "2099-12-31")) }
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        assertTrue(tv.texts().toString(), tv.waitForText("Privacy Mode [NOT ENABLED]"))
        assertTrue(tv.focus("Privacy Mode"))
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.texts().toString(), tv.waitForText("Connecting"))
        assertTrue(tv.texts().toString(), tv.waitForText("Privacy Mode [ENABLED]"))
        assertTrue(tv.texts().toString(), tv.texts().contains("Connected"))
        StandIn.reset()
    }
}
