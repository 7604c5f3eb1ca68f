/*
 * Holds one continue-watching entry as read from and written to JSON through Gson, with helpers to
 * tidy it before saving, pick what to play, and derive a numeric id from text parts. The JSON key
 * "progress" is also read from "percentage". normalizedForSave returns a new copy and leaves the
 * receiver unchanged.
 */
package com.renlevel.data.watchlist

import com.google.gson.annotations.SerializedName
import java.security.MessageDigest

data class ContinueWatchItem(
    @SerializedName("username") val username: String,
    @SerializedName("movie_id") val movieId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("tmdb_id") val tmdbId: Long? = null,
    @SerializedName("path") val path: String? = null,
    @SerializedName("radarr") val radarr: Boolean = false,
    @SerializedName("files") val files: List<ContinueWatchFile> = emptyList(),
    @SerializedName("poster_url") val posterUrl: String? = null,
    @SerializedName("watch_duration") val watchDuration: Long = 0L,
    @SerializedName(value = "progress", alternate = ["percentage"]) val progress: Double = 0.0,
    @SerializedName("is_completed") val isCompleted: Boolean = false,
    @SerializedName("selected_audio_label") val selectedAudioLabel: String? = null,
    @SerializedName("selected_subtitle_label") val selectedSubtitleLabel: String? = null,
    @SerializedName("selected_subtitle_enabled") val selectedSubtitleEnabled: Boolean? = null,
    @SerializedName("channel_name") val channelName: String? = null,
    @SerializedName("program_title") val programTitle: String? = null,
    @SerializedName("episode_title") val episodeTitle: String? = null,
    @SerializedName("episode_date") val episodeDate: String? = null,
    @SerializedName("playback_url") val playbackUrl: String? = null,
    @SerializedName("media_kind") val mediaKind: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
) {

    /**
     * Trims the nullable text fields and title, while username, mediaKind and updatedAt are kept
     * as they are; blank text stays blank rather than becoming null. Clamps watchDuration to at
     * least 0 and progress to 0..100, so 120.5 becomes 100.0 and -3.0 becomes 0.0.
     */
    fun normalizedForSave(): ContinueWatchItem {
        return copy(
            title = title.trim(),
            path = path?.trim(),
            posterUrl = posterUrl?.trim(),
            watchDuration = watchDuration.coerceAtLeast(0L),
            progress = progress.coerceIn(0.0, 100.0),
            selectedAudioLabel = selectedAudioLabel?.trim(),
            selectedSubtitleLabel = selectedSubtitleLabel?.trim(),
            channelName = channelName?.trim(),
            programTitle = programTitle?.trim(),
            episodeTitle = episodeTitle?.trim(),
            episodeDate = episodeDate?.trim(),
            playbackUrl = playbackUrl?.trim()
        )
    }

    /**
     * Tries, in order, the trimmed path, playbackUrl and the first file's name, and returns ""
     * when all are null or blank.
     */
    fun resolvedPlaybackSource(): String {
        return path?.trim().orEmpty()
            .ifBlank { playbackUrl?.trim().orEmpty() }
            .ifBlank { files.orEmpty().firstOrNull()?.name?.trim().orEmpty() }
    }

    companion object {
        // Joins the non-blank trimmed parts, hashes them with SHA-256 and
        // uses the first 8 bytes as a non-negative id (0 when nothing is left).
        fun stableMediaId(vararg parts: String?): Long {
            // Null and blank parts are dropped, so ("a", null, " b ") and ("a", "b") both give the
            // key "a|b" and the same id.
            val key = parts.mapNotNull { part -> part?.trim()?.takeIf(String::isNotBlank) }
                .joinToString(separator = "|")
            if (key.isBlank()) return 0L
            val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
            var value = 0L
            for (index in 0 until 8) {
                // Big-endian: byte 0 ends in the top bits, and the 0xFF mask stops a negative byte
                // from sign-extending over bits already set.
                value = (value shl 8) or (digest[index].toLong() and 0xFFL)
            }
            // Clearing the sign bit keeps the id non-negative, so hashes that differ only in that
            // bit give the same id.
            return value and Long.MAX_VALUE
        }
    }
}
