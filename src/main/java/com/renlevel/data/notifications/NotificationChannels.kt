/*
 * Creates a high-importance general channel for push notifications on Android 8 and later, logging
 * whether it already existed or was just made.
 */
package com.renlevel.data.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

object NotificationChannels {

    /** Канал для общих push-уведомлений; на Android 8+ создаётся в [ensureGeneralChannel]. */
    const val GENERAL_CHANNEL_ID = "astream_general_push"

    private const val LOG_TAG = "PushNotifications"

    fun ensureGeneralChannel(context: Context) {
        // Notification channels exist only from API 26 (O), so older versions have nothing to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Without a NotificationManager the method does nothing.
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        // An existing channel is left unchanged, so repeated calls only log.
        if (nm.getNotificationChannel(GENERAL_CHANNEL_ID) != null) {
            Log.d(LOG_TAG, "notificationChannel exists id=$GENERAL_CHANNEL_ID")
            return
        }
        val ch = NotificationChannel(
            GENERAL_CHANNEL_ID,
            "General notifications",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "General Astream notifications"
        }
        // On API 26+, a notification must name a registered channel, such as this one, to be
        // shown.
        nm.createNotificationChannel(ch)
        Log.d(LOG_TAG, "notificationChannel created id=$GENERAL_CHANNEL_ID")
    }
}
