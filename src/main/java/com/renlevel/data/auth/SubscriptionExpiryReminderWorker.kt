/*
 * Background job that looks up the signed-in user's subscription end date over HTTPS and posts a
 * notification when it falls in the reminder window. doWork reads stored credentials, fetches and
 * parses the JSON reply, and turns the expiry into a whole-day count. It then asks the preference
 * store, using date keys, whether to notify. Every path returns success except a failed lookup,
 * which asks WorkManager to retry.
 */
package com.renlevel.data.auth

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.renlevel.R
import com.renlevel.data.prefs.AppPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext
import java.util.Date
import java.util.concurrent.TimeUnit

class SubscriptionExpiryReminderWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Dependencies come from the global Koin container, which must be started with bindings for
     * these types before WorkManager builds this worker.
     */
    private val koin = GlobalContext.get()
    private val client: OkHttpClient = koin.get()
    private val gson: Gson = koin.get()
    private val appPrefs: AppPrefs = koin.get()

    override suspend fun doWork(): Result {
        val credentials = appPrefs.authCredentialsFlow.first()
            ?: run {
                appPrefs.clearExpiryReminderState()
                return Result.success()
            }

        // Null covers network errors, non-2xx replies, blank bodies and unparseable JSON. All of
        // these lead to a retry.
        val expiryInfo = fetchExpiryInfo(credentials.username) ?: return Result.retry()
        // Recurring subscriptions without an expiry date need no reminder.
        if (expiryInfo.recurring && expiryInfo.expireDate == null) {
            appPrefs.clearExpiryReminderState()
            return Result.success()
        }
        val expireDate = expiryInfo.expireDate ?: run {
            appPrefs.clearExpiryReminderState()
            return Result.success()
        }

        val today = startOfDay(Date())
        val expiry = startOfDay(expireDate)
        // If expiry is three calendar days ahead, this gives 3. A past expiry gives a negative
        // count, which falls outside the window and clears the state.
        val daysUntilExpiry = TimeUnit.MILLISECONDS.toDays(expiry.time - today.time)
        if (daysUntilExpiry !in 0..EXPIRY_REMINDER_WINDOW_DAYS) {
            appPrefs.clearExpiryReminderState()
            return Result.success()
        }

        // Both keys are yyyy-MM-dd strings that identify the expiry and the current day for the
        // store's send check.
        val todayKey = formatDate(today)
        val expiryKey = formatDate(expiry)
        if (!appPrefs.shouldSendExpiryReminder(expiryKey, todayKey)) {
            return Result.success()
        }

        createNotificationChannel(applicationContext)
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Returning here records nothing as sent, so a later run can still notify once
        // notifications are enabled.
        if (!notificationManager.areNotificationsEnabled()) {
            return Result.success()
        }

        val notification = NotificationCompat.Builder(
            applicationContext,
            SUBSCRIPTION_EXPIRY_CHANNEL_ID,
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Subscription expiring soon")
            .setContentText(buildNotificationMessage(expiry, daysUntilExpiry))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(buildNotificationMessage(expiry, daysUntilExpiry)),
            )
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        // Because the ID is fixed, a newer reminder replaces the previous one instead of stacking.
        notificationManager.notify(
            SUBSCRIPTION_EXPIRY_NOTIFICATION_ID,
            notification,
        )
        // This is recorded only after posting, so runs that return early leave the send state
        // untouched.
        appPrefs.markExpiryReminderSent(expiryKey, todayKey)
        return Result.success()
    }

    private fun fetchExpiryInfo(username: String): SubscriptionExpiryInfo? {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.streamservice.example")
            .addPathSegment("api")
            .addQueryParameter("task", "getexpiredate")
            .addQueryParameter("option", "com_jsonapi")
            .addQueryParameter("format", "json")
            .addQueryParameter("version", "v2")
            .addQueryParameter("username", username)
            .addQueryParameter("digest", "YOUR_API_DIGEST")
            .build()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        return runCatching {
            // The returns inside use exit fetchExpiryInfo with null after the response is closed.
            // runCatching catches exceptions from the call or from Gson.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val raw = response.body?.string().orEmpty()
                if (raw.isBlank()) return null
                val json = gson.fromJson(raw, JsonObject::class.java) ?: return null
                parseExpiryInfo(json)
            }
        }.getOrNull()
    }

    private fun parseExpiryInfo(json: JsonObject): SubscriptionExpiryInfo {
        // Absent fields read as empty strings.
        fun string(name: String) = json.get(name)?.asString.orEmpty()

        val recurring = string("recurring").equals("true", ignoreCase = true)
        val rebillDate = string("rebill_date")
        val expireDateRaw = string("expire_date")
        val expireDate = if (expireDateRaw.isBlank() || expireDateRaw.equals("empty", ignoreCase = true)) {
            null
        } else {
            parseDate(expireDateRaw)
        }

        // A recurring plan whose rebill date is "empty" is treated as open-ended even if an expire
        // date was parsed, so no reminder fires.
        if (recurring && rebillDate.equals("empty", ignoreCase = true)) {
            return SubscriptionExpiryInfo(recurring = true, expireDate = null)
        }

        return SubscriptionExpiryInfo(recurring = recurring, expireDate = expireDate)
    }
}
