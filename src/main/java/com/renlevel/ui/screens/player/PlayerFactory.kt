/*
 * Builds ExoPlayer instances that send a fixed user agent and merged request headers, builds
 * Matroska media items for them, and logs playback failures. The object holds no state, so each
 * player it builds is independent.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

object PlayerFactory {

    /** สร้าง ExoPlayer ที่ตั้งค่า HTTP/HTTPS ไว้พร้อม */
    fun buildPlayer(
        context: Context,
        extraHeaders: Map<String, String> = emptyMap()
    ): ExoPlayer {
        val defaultHeaders = buildMap {
            put("Accept", "*/*")
            put("Connection", "keep-alive")
            putAll(extraHeaders)
        }

        // อนุญาต redirect ข้าม HTTP/HTTPS และกำหนด UA เอง
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (Android TV) RenleVel")
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(defaultHeaders)

        // DefaultDataSource routes http and https URIs through httpFactory, so these headers apply
        // only to network reads.
        val dataSourceFactory = DefaultDataSource.Factory(context, httpFactory)

        // Seek back and seek forward each jump 10_000 ms, which is 10 seconds.
        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .build()

        // seek ไปยังตำแหน่งที่ขอแบบตรงพอดี
        player.setSeekParameters(SeekParameters.EXACT)

        return player
    }

    /** สร้าง MediaItem สำหรับไฟล์ MKV */
    fun buildMkvMediaItem(
        url: String,
        title: String? = null
    ): MediaItem = MediaItem.Builder()
        .setUri(url)
        .setMimeType("video/x-matroska")
        .apply {
            // A null or blank title leaves the item's metadata unset rather than setting an empty
            // title.
            if (!title.isNullOrBlank()) {
                setMediaMetadata(MediaMetadata.Builder().setTitle(title).build())
            }
        }
        .build()

    /** log-helper สำหรับดูสาเหตุ 4xx/5xx */
    fun logHttpError(tag: String, throwable: Throwable?) {
        // Only HTTP status failures carry a code, URI, headers and body to report; any other
        // throwable, or null, gets the generic log.
        if (throwable is HttpDataSource.InvalidResponseCodeException) {
            Log.e(tag, "HTTP ${throwable.responseCode} url=${throwable.dataSpec.uri}")
            Log.e(tag, "headers=${throwable.headerFields}")
            // The body is decoded as UTF-8 and logged only when it is not blank.
            throwable.responseBody?.decodeToString()?.let { body ->
                if (body.isNotBlank()) Log.e(tag, "body=$body")
            }
        } else {
            Log.e(tag, "Playback error", throwable)
        }
    }
}
