/*
 * Keeps each movie's audio and subtitle track choice in a Preferences DataStore, storing every
 * field as a string under keys made from the movie id plus a suffix. save writes or clears the
 * four entries in one edit. get reads them back and turns blank or unparsable values into nulls,
 * and remove deletes them. All three ignore ids of zero or below.
 */
package com.renlevel.data.prefs

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull

/** Holds the user's last audio/subtitle track selection per movie id. */
private val Context.trackPrefsDataStore by preferencesDataStore(name = "track_preferences")

class TrackPreferencesStore(private val context: Context) {
    private val TAG = "TrackPrefs"

    // Result of get; any field may be null because get maps blank labels, missing entries and
    // unparsable flags or ids to null.
    data class SavedTrackSelection(
        val audioLabel: String?,
        val subtitleLabel: String?,
        val subtitleEnabled: Boolean?,
        val onlineSubtitleFileId: Long?
    )

    suspend fun save(
        movieId: Long,
        audioLabel: String?,
        subtitleLabel: String?,
        subtitleEnabled: Boolean?,
        onlineSubtitleFileId: Long?
    ) {
        /**
         * Non-positive ids are treated as no movie, so nothing is written.
         */
        if (movieId <= 0L) return
        val key = movieId.toString()
        context.trackPrefsDataStore.edit { prefs ->
            prefs[stringPreferencesKey("${key}_audio")] = audioLabel.orEmpty()
            prefs[stringPreferencesKey("${key}_subtitle")] = subtitleLabel.orEmpty()
            // A null flag removes the entry instead of storing it, so get reports null rather than
            // a value left over from an earlier save.
            if (subtitleEnabled != null) {
                prefs[stringPreferencesKey("${key}_sub_enabled")] = subtitleEnabled.toString()
            } else {
                prefs.remove(stringPreferencesKey("${key}_sub_enabled"))
            }
            // Only positive file ids are kept; zero, negatives and null all clear the entry.
            if (onlineSubtitleFileId != null && onlineSubtitleFileId > 0L) {
                prefs[stringPreferencesKey("${key}_online_sub_file_id")] =
                    onlineSubtitleFileId.toString()
            } else {
                prefs.remove(stringPreferencesKey("${key}_online_sub_file_id"))
            }
        }
        Log.d(
            TAG,
            "saved movieId=$movieId audio=$audioLabel subtitle=$subtitleLabel subEnabled=$subtitleEnabled onlineSubFileId=$onlineSubtitleFileId"
        )
    }

    suspend fun get(movieId: Long): SavedTrackSelection? {
        if (movieId <= 0L) return null
        val key = movieId.toString()
        // Reads one snapshot of the store; if the flow emits nothing, there is no selection.
        val prefs = context.trackPrefsDataStore.data.firstOrNull() ?: return null
        val audio = prefs[stringPreferencesKey("${key}_audio")]
        val subtitle = prefs[stringPreferencesKey("${key}_subtitle")]
        val enabledRaw = prefs[stringPreferencesKey("${key}_sub_enabled")]
        val onlineSubFileIdRaw = prefs[stringPreferencesKey("${key}_online_sub_file_id")]
        // Returns null only when none of the four keys exists. Because save always writes both
        // label keys, any saved movie yields an object here, even if every field is null.
        if (audio == null && subtitle == null && enabledRaw == null && onlineSubFileIdRaw == null) return null
        // Only the exact strings "true" and "false" become a Boolean, and the file id must parse
        // as a Long; anything else becomes null.
        return SavedTrackSelection(
            audioLabel = audio?.ifBlank { null },
            subtitleLabel = subtitle?.ifBlank { null },
            subtitleEnabled = enabledRaw?.toBooleanStrictOrNull(),
            onlineSubtitleFileId = onlineSubFileIdRaw?.toLongOrNull()
        )
    }

    suspend fun remove(movieId: Long) {
        if (movieId <= 0L) return
        val key = movieId.toString()
        // All four keys go in one edit, so a later get for this id returns null.
        context.trackPrefsDataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey("${key}_audio"))
            prefs.remove(stringPreferencesKey("${key}_subtitle"))
            prefs.remove(stringPreferencesKey("${key}_sub_enabled"))
            prefs.remove(stringPreferencesKey("${key}_online_sub_file_id"))
        }
    }
}
