/*
 * Turns push data into a notification image and style: resolveImageUrl picks an image address from
 * a payload map, downloadBitmap fetches and decodes it, and applyStyle builds a big-picture style
 * when a bitmap exists or a big-text style otherwise. The object keeps no state beyond its
 * constant key list and log tag.
 */
package com.renlevel.data.notifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.NotificationCompat
import java.net.URL

object NotificationImageSupport {
    private const val LOG_TAG = "PushImage"

    /**
     * Order sets priority, so if a payload carries both "image" and "poster", the "image" value is
     * the one returned.
     */
    private val imageKeys = listOf(
        "image",
        "image_url",
        "imageUrl",
        "image-url",
        "big_picture",
        "bigPicture",
        "banner_image",
        "bannerImage",
        "picture",
        "picture_url",
        "pictureUrl",
        "thumbnail",
        "thumbnail_url",
        "cover_img",
        "coverImage",
        "poster",
        "poster_url",
    )

    fun downloadBitmap(imageUrl: String?): Bitmap? {
        if (imageUrl.isNullOrBlank()) return null
        // Any failure, such as a malformed URL or a network error, is logged and becomes null, and
        // the read blocks the calling thread until the stream is consumed.
        return runCatching {
            URL(imageUrl).openStream().use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        }.onFailure { error ->
            Log.w(LOG_TAG, "image download failed url=$imageUrl", error)
        }
            .getOrNull()
    }

    fun resolveImageUrl(values: Map<String, String?>): String? {
        val resolved = imageKeys.firstNotNullOfOrNull { key ->
            values[key]?.trim()?.takeIf { it.isNotBlank() }
        }
        val imageLike = values.filterValues { !it.isNullOrBlank() }
        Log.d(LOG_TAG, "resolve image keys=$imageLike resolved=${resolved.orEmpty()}")
        return resolved
    }

    fun applyStyle(
        context: Context,
        title: String,
        body: String,
        bitmap: Bitmap?,
    ): NotificationCompat.Style {
        return if (bitmap != null) {
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .setBigContentTitle(title)
                .setSummaryText(body)
        } else {
            NotificationCompat.BigTextStyle().bigText(body)
        }
    }
}
