/*
 * Handles Amazon Device Messaging broadcasts for messages and registration. Message broadcasts are
 * processed on a new thread while goAsync keeps the broadcast open. Content-update sync gets the
 * first chance at each message, and silent content updates stop there. Other messages become a
 * banner built from payload extras. The banner is posted to the in-app overlay bus when the app is
 * in the foreground, or saved as pending otherwise. Registration broadcasts forward a non-blank
 * token to the server.
 */
package com.renlevel.data.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class ADMMessageHandler : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        logImportant(
            "onReceive action=${intent.action ?: ""} payload=${intent.extras.toPayloadMap()}"
        )
        when (intent.action) {
            ACTION_RECEIVE -> {
                // goAsync lets processing outlive onReceive. Finishing in the finally block
                // releases the broadcast even if handleMessage throws.
                val pendingResult = goAsync()
                Thread {
                    try {
                        handleMessage(context, intent)
                    } finally {
                        pendingResult.finish()
                    }
                }.start()
            }
            ACTION_REGISTRATION -> handleRegistration(context, intent)
            else -> Log.d(LOG_TAG, "ignored action=${intent.action ?: ""}")
        }
    }

    private fun handleMessage(context: Context, intent: Intent) {
        logImportant(
            "notification received action=${intent.action ?: ""} " +
                "payload=${intent.extras.toPayloadMap()}"
        )
        // maybeHandle returning true does not by itself end processing. Only content updates
        // return early, while on-demand updates go on to build and show a banner.
        if (ContentUpdateSync.maybeHandle(intent, context)) {
            if (ContentUpdateSync.isContentUpdate(intent)) {
                // Silent content updates show no banner.
                logImportant(
                    "silent update payload handled type=content_update popupSuppressed=true"
                )
                return
            } else if (ContentUpdateSync.isOnDemandUpdate(intent)) {
                logImportant(
                    "silent update payload handled type=On Demand popupSuppressed=false"
                )
            }
        }

        // Each known image-key spelling maps to its extra, or to null when it is absent. The
        // resolver chooses the final image URL from these candidates.
        val payloadMap = mapOf(
            "image" to intent.getStringExtra("image"),
            "image_url" to intent.getStringExtra("image_url"),
            "imageUrl" to intent.getStringExtra("imageUrl"),
            "image-url" to intent.getStringExtra("image-url"),
            "big_picture" to intent.getStringExtra("big_picture"),
            "bigPicture" to intent.getStringExtra("bigPicture"),
            "banner_image" to intent.getStringExtra("banner_image"),
            "bannerImage" to intent.getStringExtra("bannerImage"),
            "picture" to intent.getStringExtra("picture"),
            "picture_url" to intent.getStringExtra("picture_url"),
            "pictureUrl" to intent.getStringExtra("pictureUrl"),
            "thumbnail" to intent.getStringExtra("thumbnail"),
            "thumbnail_url" to intent.getStringExtra("thumbnail_url"),
            "cover_img" to intent.getStringExtra("cover_img"),
            "coverImage" to intent.getStringExtra("coverImage"),
            "poster" to intent.getStringExtra("poster"),
            "poster_url" to intent.getStringExtra("poster_url"),
        )
        // Each field takes the first non-null value in its chain. For example, extras holding only
        // message="Hi" give the title "Hi" and the body "Hi". The messageId is empty when neither
        // id key is present.
        val banner = InAppPushBanner(
            title = intent.getStringExtra("title")
                ?: intent.extras?.getString("message")
                ?: "Astream",
            body = intent.getStringExtra("body")
                ?: intent.extras?.getString("msg")
                ?: intent.extras?.getString("message")
                ?: "New Amazon push received",
            messageId = intent.getStringExtra("message_id")
                ?: intent.getStringExtra("notification_id")
                ?: "",
            imageUrl = NotificationImageSupport.resolveImageUrl(payloadMap),
        )
        // The foreground state is read once at this point, so the same message is either posted or
        // queued, never both.
        if (AppForegroundTracker.isAppInForeground()) {
            InAppPushOverlayBus.post(banner)
            logImportant("push delivered inApp title=${banner.title} imageUrl=${banner.imageUrl.orEmpty()}")
        } else {
            PendingAdmNotifications.save(context, banner)
            logImportant("push queued pending title=${banner.title} imageUrl=${banner.imageUrl.orEmpty()}")
        }
    }

    private fun handleRegistration(context: Context, intent: Intent) {
        val token = intent.getStringExtra("registration_id").orEmpty()
        val error = intent.getStringExtra("error").orEmpty()
        val unregistered = intent.getStringExtra("unregistered").orEmpty()
        // Branches are checked in order, so a non-blank token wins even when an error extra is
        // also present. A blank or missing token falls through to the error check.
        when {
            token.isNotBlank() -> {
                logImportant("Token: $token")
                AdmSupport.registerTokenWithServer(token)
            }
            error.isNotBlank() -> Log.e(LOG_TAG, "Error: $error")
            unregistered.isNotBlank() -> Log.d(LOG_TAG, "Unregistered: $unregistered")
            else -> Log.d(LOG_TAG, "Registration callback extras=${intent.extras?.keySet().orEmpty()}")
        }
    }

    /**
     * Each message is written at both error and info level under the same tag.
     */
    private fun logImportant(message: String) {
        Log.e(LOG_TAG, message)
        Log.i(LOG_TAG, message)
    }

    companion object {
        private const val LOG_TAG = "ADM"
        private const val ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION"
        private const val ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE"
    }
}
