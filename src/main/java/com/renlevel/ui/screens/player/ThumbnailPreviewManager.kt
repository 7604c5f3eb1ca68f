/*
 * Downloads one sprite-sheet image over HTTP and crops a preview tile from it for each seek bar
 * position. loadSprite cancels any earlier download, clears the published state and fetches the
 * image on the IO dispatcher; on success it stores the bitmap and sets ready. updateScrubPosition
 * then crops the tile for a given time and publishes it through tile. It publishes null when no
 * usable sheet is held or the crop fails. The sheet reference is written by the download coroutine
 * and read by the crop coroutines.
 */
package com.renlevel.ui.screens.player

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Seek bar thumbnail preview from a sprite sheet.
 *
 * The sheet holds 160x90 tiles at 4-second intervals, 100 tiles per row,
 * up to 1700 tiles in total.
 *
 * Usage:
 * 1. Call [loadSprite] with the sprite sheet URL
 * 2. Call [updateScrubPosition] whenever the seek bar position changes
 * 3. [tile] and [ready] expose the current preview state
 */
class ThumbnailPreviewManager(
    private val scope: CoroutineScope,
) {
    private val TAG = "ThumbnailPreview"
    private val TILE_W = 160
    private val TILE_H = 90
    private val GRID_COLS = 100
    private val GRID_ROWS = 17
    private val MS_PER_TILE = 4000L
    /**
     * This gives 1700 tiles. Positions at or beyond 1699 × 4000 = 6,796,000 ms clamp to the last
     * tile.
     */
    private val MAX_TILES = GRID_COLS * GRID_ROWS

    internal val readyState = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = readyState.asStateFlow()

    internal val tileState = MutableStateFlow<Bitmap?>(null)
    val tile: StateFlow<Bitmap?> = tileState.asStateFlow()

    /**
     * Written on the IO dispatcher and read by crop jobs on the scope's dispatcher; volatile makes
     * the new reference visible across threads.
     */
    @Volatile
    internal var spriteBitmap: Bitmap? = null

    internal var loadJob: Job? = null
    internal var scrubJob: Job? = null

    fun loadSprite(url: String?) {
        // The reset happens before the URL is validated, so a blank or rejected URL leaves no
        // sheet from the previous title. A cancelled download that finishes decoding sees isActive
        // false and recycles its bitmap instead of storing it.
        loadJob?.cancel()
        readyState.value = false
        tileState.value = null
        spriteBitmap = null
        if (url.isNullOrBlank()) {
            Log.w(TAG, "loadSprite blank")
            return
        }
        // Only http and https URLs are fetched; any other scheme returns with ready still false.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            Log.w(TAG, "loadSprite non-http scheme: ${url.take(80)}")
            return
        }
        loadJob =
            scope.launch(Dispatchers.IO) {
                var conn: HttpURLConnection? = null
                try {
                    conn = URL(url).openConnection() as HttpURLConnection
                    conn.connectTimeout = 5000
                    conn.readTimeout = 10000
                    conn.instanceFollowRedirects = true
                    conn.connect()
                    val code = conn.responseCode
                    Log.d(TAG, "sprite HTTP $code bytes=${conn.contentLength} url=${url.take(120)}")
                    // A non-2xx response leaves ready false, and the finally block still
                    // disconnects.
                    if (code !in 200..299) {
                        Log.w(TAG, "sprite HTTP $code -- no sprite sheet for this title")
                        return@launch
                    }
                    // decodeStream returns null for data it cannot decode, and that case is
                    // handled below.
                    val bmp = conn.inputStream.use { BitmapFactory.decodeStream(it) }
                    if (bmp != null && !isActive) {
                        bmp.recycle()
                        return@launch
                    }
                    if (bmp != null) {
                        Log.d(TAG, "sprite ready ${bmp.width}x${bmp.height}")
                        spriteBitmap = bmp
                        readyState.value = true
                    } else {
                        Log.w(TAG, "sprite BitmapFactory returned null")
                    }
                } catch (e: IOException) {
                    Log.w(TAG, "sprite download failed: ${e.javaClass.simpleName} ${e.message}")
                } finally {
                    conn?.disconnect()
                }
            }
    }

    /** Call on every seek bar position change. */
    fun updateScrubPosition(positionMs: Long) {
        // Cancelling the previous job keeps a crop that has not started yet from overwriting the
        // tile for a newer position.
        scrubJob?.cancel()
        scrubJob =
            scope.launch {
                val sheet = spriteBitmap
                if (sheet == null || sheet.isRecycled) {
                    tileState.value = null
                    return@launch
                }
                // Example: 405,000 ms gives idx 101, so col 1 and row 1, giving x 160 and y 90. A
                // negative position clamps to idx 0.
                val idx = (positionMs / MS_PER_TILE).toInt().coerceIn(0, MAX_TILES - 1)
                val col = (idx % GRID_COLS)
                val row = idx / GRID_COLS
                val x = col * TILE_W
                val y = row * TILE_H
                val cropped: Bitmap? =
                    try {
                        // This throws when the rectangle runs past the sheet, for example when the
                        // image is smaller than the full 16000×1530 grid. The throw is caught so
                        // that tile becomes null.
                        Bitmap.createBitmap(sheet, x, y, TILE_W, TILE_H)
                    } catch (t: Throwable) {
                        Log.w(TAG, "crop failed idx=$idx col=$col row=$row: ${t.message}")
                        null
                    }
                Log.d(TAG, "updateScrubPosition($positionMs) idx=$idx tile=${cropped != null}")
                tileState.value = cropped
            }
    }

}
