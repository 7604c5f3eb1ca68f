/*
 * Receives Firebase Cloud Messaging messages and decides how each one is shown. Silent
 * content-update payloads are handed to ContentUpdateSync and go no further. For any other
 * message, the title, body, image URL and message id are taken from the data map first, then from
 * the notification object, then from fixed defaults. The message then becomes an in-app banner on
 * InAppPushOverlayBus while the app is in the foreground, or a system notification otherwise.
 * Token refreshes are forwarded to PushRegistrationCoordinator.
 */
package com.renlevel.data.notifications

import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.renlevel.MainActivity
import com.renlevel.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AstreamFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Writes the same text at both error and info level, so it appears in logs filtered at either
     * level.
     */
    private fun logImportant(message: String) {
        Log.e(LOG_TAG, message)
        Log.i(LOG_TAG, message)
    }

    private fun postSystemNotification(
        title: String,
        body: String,
        imageUrl: String?,
        messageId: String,
    ) {
        // Runs before the enabled check, so the channel setup still happens when posting is then
        // suppressed.
        NotificationChannels.ensureGeneralChannel(this)
        val notificationManager = NotificationManagerCompat.from(this)
        if (!notificationManager.areNotificationsEnabled()) {
            logImportant("push notification suppressed: notifications disabled or POST_NOTIFICATIONS not granted")
            return
        }

        // The bitmap may be null, and the builder sets a large icon only when it is not.
        val largeIcon = NotificationImageSupport.downloadBitmap(imageUrl)
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("notification_source", "fcm")
            putExtra("notification_message_id", messageId)
            putExtra("notification_title", title)
        }
        // The request code is the hash of the message id, or of the title when the id is blank.
        // With FLAG_UPDATE_CURRENT, two notifications that share a code also share one
        // PendingIntent, and the later extras replace the earlier ones.
        val pendingIntent = android.app.PendingIntent.getActivity(
            this,
            messageId.ifBlank { title }.hashCode(),
            intent,
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE,
        )

        val notification = NotificationCompat.Builder(this, "astream_general_push")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationImageSupport.applyStyle(this, title, body, largeIcon))
            .apply { largeIcon?.let { setLargeIcon(it) } }
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()

        runCatching {
            // A repeated message id gives the same notification id, so the new notification
            // replaces the old one. A blank id falls back to the current time in milliseconds. Any
            // exception thrown here is logged instead of propagated.
            notificationManager.notify(messageId.ifBlank { System.currentTimeMillis().toString() }.hashCode(), notification)
        }.onSuccess {
            logImportant("push notification posted title=$title imageUrl=${imageUrl.orEmpty()}")
        }.onFailure { error ->
            Log.e(LOG_TAG, "push notification post failed title=$title", error)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val messageId = message.messageId.orEmpty()
        val hasNotificationObject = message.notification != null

        val isForeground = AppForegroundTracker.isAppInForeground()
        logImportant(
            "onMessageReceived id=$messageId data=$data hasNotificationPayload=$hasNotificationObject foreground=$isForeground",
        )

        // Silent content-update payloads are handled without showing anything.
        if (ContentUpdateSync.maybeHandle(data, this)) {
            logImportant("silent payload handled type=${data["type"].orEmpty()}")
            return
        }

        // Data map values take priority. For example, data {"message":"Hi"} with no "body" key
        // gives the body "Hi".
        val title = data["title"]
            ?: message.notification?.title
            ?: "Astream"
        val body = data["body"]
            ?: data["message"]
            ?: message.notification?.body
            ?: "New notification received"
        val imageUrl = NotificationImageSupport.resolveImageUrl(data)
            ?: message.notification?.imageUrl?.toString()
        // This reads the nullable message.messageId, not the orEmpty value above. A blank result
        // is handled by the ifBlank fallbacks in postSystemNotification.
        val messageIdUsed = message.messageId
            ?: data["message_id"]
            ?: data["notification_id"]
            ?: ""

        // Foreground state is read again here, so routing follows the state at this point rather
        // than the value that was logged.
        if (AppForegroundTracker.isAppInForeground()) {
            InAppPushOverlayBus.post(
                InAppPushBanner(
                    title = title,
                    body = body,
                    messageId = messageIdUsed,
                    imageUrl = imageUrl,
                ),
            )
            logImportant("push delivered inApp title=$title imageUrl=${imageUrl.orEmpty()}")
        } else {
            postSystemNotification(
                title = title,
                body = body,
                imageUrl = imageUrl,
                messageId = messageIdUsed,
            )
        }
    }

    override fun onNewToken(token: String) {
        Log.d(LOG_TAG, "onNewToken received")
        PushRegistrationCoordinator.registerCurrentUserForFcmToken(token)
    }

    companion object {
        private const val LOG_TAG = "FirebasePush"
    }
}
