/*
 * Finds a non-empty cached subtitle file by id, trying srt, then vtt, then ass, and converts h:m:s
 * timestamps into milliseconds.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import java.io.File

internal object SubtitleFileCache {
    fun findCachedSubtitleFile(context: Context, fileId: Long): File? {
        // mkdirs creates the folder on the first lookup.
        val cacheDir = File(context.cacheDir, "opensubtitles").apply { mkdirs() }
        return listOf("srt", "vtt", "ass").firstNotNullOfOrNull { extension ->
            File(cacheDir, "$fileId.$extension").takeIf { it.exists() && it.length() > 0L }
        }
    }
}

internal fun parseTimestampMs(value: String): Long? = runCatching {
    val normalized = value.replace(',', '.')
    val parts = normalized.split(":")
    // Anything other than exactly three colon-separated parts gives null, and non-numeric parts
    // throw and become null through runCatching.
    if (parts.size != 3) return null
    val hours = parts[0].toLong()
    val minutes = parts[1].toLong()
    val secondsPart = parts[2].toDouble()
    val wholeSeconds = secondsPart.toLong()
    // Commas become dots first, so 00:01:02,500 gives 60000 + 2000 + 500 = 62500.
    val millis = Math.round((secondsPart - wholeSeconds) * 1000)
    (hours * 3_600_000L) + (minutes * 60_000L) + (wholeSeconds * 1000L) + millis
}.getOrNull()
