/*
 * Runs SubscriptionExpiryReminderWorker through WorkManager under Robolectric, against StandIn
 * account data. It counts the notifications titled "Subscription expiring soon" that each run
 * leaves behind.
 */
package com.renlevel.data.auth

import android.app.NotificationManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SubscriptionExpiryReminderWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun runReminder(): Int {
        // Notifications are cleared first, so the count covers only this run.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        val request = OneTimeWorkRequestBuilder<SubscriptionExpiryReminderWorker>().build()
        val work = WorkManager.getInstance(app)
        // Waits up to 10 seconds for the work to be enqueued.
        work.enqueue(request).result.get(10, TimeUnit.SECONDS)
        val end = System.currentTimeMillis() + 10_000
        // Polls every 50 ms until the work finishes, idling the main looper so that main-thread
        // work can proceed. After 10 seconds it stops waiting and counts whatever has been posted.
        while (work.getWorkInfoById(request.id).get()?.state?.isFinished != true && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return notifications.allNotifications.count { shadowOf(it).contentTitle == "Subscription expiring soon" }
    }

    private fun accountEndsIn(days: Long) {
        // LocalDate.toString gives the yyyy-MM-dd form written into the account's expire_date.
        val ends = LocalDate.now().plusDays(days).toString()
        StandIn.editUser { it.put("expire_date", ends) }
    }

    /** The reminder comes once a day while the account ends within five days, and not for an account ending later. */
    @Test
    fun remindsOnceADayWithinTheWindow() {
        StandIn.reset()
        // Saves the StandIn login, so the worker has an account to check.
        runBlocking { GlobalContext.get().get<AppPrefs>().saveAuth(StandIn.USER, StandIn.PASSWORD, true) }
        accountEndsIn(30)
        // An account ending in 30 days is outside the window, so no reminder is posted.
        assertEquals(0, runReminder())
        accountEndsIn(5)
        assertEquals(1, runReminder())
        // A second run on the same day posts nothing.
        assertEquals(0, runReminder())
        // Resets StandIn, so that other tests start from clean data.
        StandIn.reset()
    }
}
