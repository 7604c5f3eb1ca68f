/*
 * Sets the account's expiry, and that of its first access entry, to two days after today, then
 * signs in. The messaging service is driven by hand with two messages: a plain title and body that
 * must show its body, and a content_update that must show "New Content Added". Last, the expiry
 * reminder worker is enqueued once and the test waits for a system notification with its title.
 */
package com.renlevel.jobs

import android.app.NotificationManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.renlevel.data.auth.SubscriptionExpiryReminderWorker
import com.renlevel.data.notifications.AstreamFirebaseMessagingService
import com.renlevel.testing.StandIn
import com.renlevel.testing.TvApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class NotificationsTest {
    /** A push shows as a popup over the app, a content update asks to refresh, and the reminder worker notifies of an account ending in two days. */
    @Test
    fun pushContentUpdateAndExpiryReminder() {
        StandIn.reset()
        // LocalDate.toString gives ISO yyyy-MM-dd, and it is worked out from today, so the account
        // always ends two days after the run.
        val ends = LocalDate.now().plusDays(2).toString()
        StandIn.editUser { user ->
            user.put("expire_date", ends)
            // The user record and its first access entry both carry the date, so both say the
            // account ends in two days.
            user.getJSONArray("access").getJSONObject(0).put("expire_date", ends)
        }
        val tv = TvApp.launch()
        TvApp.signIn(tv)
        // Robolectric builds and creates the service, so onMessageReceived is called directly and
        // nothing goes through Firebase delivery.
        val messaging = Robolectric.buildService(AstreamFirebaseMessagingService::class.java).create().get()
        messaging.onMessageReceived(RemoteMessage.Builder("app").setMessageId("m1").addData("title", "Weekend offer").addData("body", "Two films free tonight").build())
        assertTrue(tv.texts().toString(), tv.waitForText("Two films free tonight"))
        tv.press(android.view.KeyEvent.KEYCODE_BACK)
        messaging.onMessageReceived(RemoteMessage.Builder("app").setMessageId("m2").addData("type", "content_update").addData("new_count", "3").addData("event_id", "e1").build())
        assertTrue(tv.texts().toString(), tv.waitForText("New Content Added"))
        val app = RuntimeEnvironment.getApplication()
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequestBuilder<SubscriptionExpiryReminderWorker>().build())
        // The shadow exposes every notification posted through the manager; the worker runs apart
        // from the UI, so the check is polled with waitUntil.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(tv.waitUntil { notifications.allNotifications.any { shadowOf(it).contentTitle == "Subscription expiring soon" } })
        StandIn.reset()
    }
}
