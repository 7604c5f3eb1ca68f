/*
 * Starts loading the thumbnail sprite sheet for the current video URL. It first cancels pending
 * jobs and drops the previous sprite and tile state.
 */
package com.renlevel.ui.screens.player

import android.util.Log
import androidx.compose.runtime.MutableState

private const val TAG = "ThumbnailPreview"

internal class SpriteLoadEffect(
    private val videoUrl: MutableState<String?>,
    private val thumbnailManager: ThumbnailPreviewManager,
) {

    fun execute() {
        val url = videoUrl.value ?: return
        thumbnailManager.apply {
            loadJob?.cancel(); scrubJob?.cancel()
            // Release the previous sprite sheet before loading a new one
            val oldBitmap = spriteBitmap
            // The field is cleared before recycle so it never points at a recycled bitmap.
            spriteBitmap = null
            oldBitmap?.recycle()
            readyState.value = false; tileState.value = null
            val spriteUrl = try {
                // Example: in ...?name=My%20Clip.mp4&x=1 the extension becomes .jpg and every %20
                // in the URL becomes +, which gives name=My+Clip.jpg.
                val encodedName = "[?&]name=([^&]*)".toRegex().find(url)?.groupValues?.get(1) ?: ""
                if (encodedName.isNotBlank()) {
                    val jpgValue = encodedName.substringBeforeLast('.') + ".jpg"
                    url.replace("name=$encodedName", "name=$jpgValue").replace("%20", "+").also {
                        Log.d(TAG, "buildSpriteUrl encodedName='$encodedName' -> '$jpgValue'")
                    }
                } else null
            } catch (e: Exception) { Log.w(TAG, "buildSpriteUrl failed: ${e.message}"); null }

            Log.d(TAG, "loadSprite videoUrl=${url.take(120)} spriteUrl=$spriteUrl")
            // Without a non-blank name parameter no sprite is loaded, and the preview state stays
            // cleared.
            if (spriteUrl == null) {
                Log.w(TAG, "could not derive sprite url -- no name param? url=${url.take(120)}")
                return@apply
            }
            loadSprite(spriteUrl)
        }
    }
}
