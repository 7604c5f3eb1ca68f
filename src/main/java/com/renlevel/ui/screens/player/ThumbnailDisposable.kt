/*
 * Cleanup for thumbnail previews. It cancels pending work, frees the sprite bitmap and resets the
 * readiness and tile states.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult

internal class ThumbnailDisposable(private val thumbnails: ThumbnailPreviewManager) : DisposableEffectResult {
    override fun dispose() {
        thumbnails.loadJob?.cancel()
        thumbnails.scrubJob?.cancel()
        val bitmap = thumbnails.spriteBitmap
        // The field is cleared before recycle, so nothing reading spriteBitmap can pick up a
        // recycled bitmap.
        thumbnails.spriteBitmap = null
        bitmap?.recycle()
        thumbnails.readyState.value = false
        thumbnails.tileState.value = null
    }
}
