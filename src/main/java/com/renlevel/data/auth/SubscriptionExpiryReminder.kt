/*
 * Shared helpers for the expiry reminder. They provide local-day truncation and yyyy-MM-dd
 * formatting, which the worker uses for day counts and preference keys. They also parse API dates
 * strictly, build the reminder text, set up the channel and schedule the worker.
 */
package com.renlevel.data.auth

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Truncates to midnight in the default time zone, so two truncated dates differ by whole days.
 */
fun startOfDay(date: Date): Date {
    val calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}

fun formatDate(date: Date): String = API_DATE_FORMAT.format(date)

fun parseDate(value: String): Date? {
    return try {
        // With leniency off, out-of-range fields such as month 13 are rejected instead of rolled
        // over. Any parse failure yields null.
        API_DATE_FORMAT.apply { isLenient = false }.parse(value)
    } catch (_: Throwable) {
        null
    }
}

fun buildNotificationMessage(expireDate: Date, daysUntilExpiry: Long): String {
    val label = DISPLAY_DATE_FORMAT.format(expireDate)
    // Counts 0 and 1 get today and tomorrow wording. Any other count, such as 3, is spelled out in
    // days.
    return when (daysUntilExpiry) {
        0L -> "Your subscription expires today ($label)."
        1L -> "Your subscription expires tomorrow ($label)."
        else -> "Your subscription expires in $daysUntilExpiry days ($label)."
    }
}

fun createNotificationChannel(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val manager = context.getSystemService(NotificationManager::class.java) ?: return
    // An existing channel is left untouched, so calling this on every worker run keeps the user's
    // channel settings.
    if (manager.getNotificationChannel(SUBSCRIPTION_EXPIRY_CHANNEL_ID) != null) return
    val channel = NotificationChannel(
        SUBSCRIPTION_EXPIRY_CHANNEL_ID,
        "Subscription reminders",
        NotificationManager.IMPORTANCE_DEFAULT,
    ).apply {
        description = "Reminders before your subscription expires"
    }
    manager.createNotificationChannel(channel)
}

fun scheduleSubscriptionExpiryReminder(context: Context) {
    // Runs about every six hours and only while connected. The unique name with UPDATE keeps a
    // single job however often this is called.
    val request = PeriodicWorkRequestBuilder<SubscriptionExpiryReminderWorker>(6, TimeUnit.HOURS)
        .setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build(),
        )
        .build()
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        SUBSCRIPTION_EXPIRY_WORK_NAME,
        ExistingPeriodicWorkPolicy.UPDATE,
        request,
    )
}

private val API_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

private val DISPLAY_DATE_FORMAT = SimpleDateFormat("MMM d, yyyy", Locale.US)

internal const val SUBSCRIPTION_EXPIRY_CHANNEL_ID = "subscription_expiry_reminders"

internal const val SUBSCRIPTION_EXPIRY_NOTIFICATION_ID = 1002

private const val SUBSCRIPTION_EXPIRY_WORK_NAME = "subscription-expiry-reminder"

/**
 * A reminder fires only when expiry is 0 to this many days away, inclusive.
 */
internal const val EXPIRY_REMINDER_WINDOW_DAYS = 5L
