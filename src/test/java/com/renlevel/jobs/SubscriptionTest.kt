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
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriptionTest {
    /** Profile's Manage Subscription lists the plans; paying for one with the saved card is declined by billing; the card is listed under Manage Cards and
     *  Remove says it was removed; a plan's description shows as bullets, not as its markup. */
    @Test
    fun subscribingWithTheSavedCardIsDeclinedAndTheCardIsListed() {
        StandIn.reset()
        StandIn.paid()
        StandIn.editUser { it.put("cards", JSONArray().put(JSONObject("{\"id\":\"pm_1\",\"brand\":\"visa\",\"last4\":\"4242\",\"exp_month\":12,\"exp_year\":2030,\"is_default\":true}"))) }
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        tv.clickButton("Profile")
        assertTrue(tv.texts().toString(), tv.waitForShown("Manage Subscription"))
        tv.focus("Manage Subscription")
        tv.key(KeyEvent.KEYCODE_ENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("Package: basic"))
        assertTrue(tv.texts().toString(), "\u2022 HD streams" in tv.texts() && tv.texts().none { "<br>" in it })
        tv.clickButton("Resubscribe")
        assertTrue(tv.texts().toString(), tv.waitForShown("Pay with saved card"))
        tv.clickButton("Pay with saved card")
        assertTrue(tv.texts().toString(), tv.waitForShown("Your card was declined"))
        tv.clickButton("OK")
        tv.clickButton("Manage Cards")
        assertTrue(tv.texts().toString(), tv.waitForShown("visa •••• 4242"))
        tv.focus("Remove")
        tv.key(KeyEvent.KEYCODE_ENTER)
        assertTrue(tv.texts().toString(), tv.waitForShown("Card removed: visa •••• 4242"))
        StandIn.reset()
    }
}
