/*
 * Copies subtitle search preferences into a caller-supplied preferences edit, normalizing the
 * language list and storing each choice setting as its name string.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.renlevel.data.opensubtitles.SubtitlePreferences
import java.util.Locale

internal fun AppPrefs.applySubtitlePreferences(
    preferences: MutablePreferences,
    subtitlePreferences: SubtitlePreferences,
) {
    // Trims and lowercases each code, drops blanks and merges duplicates, so [" EN", "en", ""]
    // becomes {"en"}; Locale.ROOT keeps the lowercasing independent of the device locale.
    val languages = subtitlePreferences.languages
        .map { it.trim().lowercase(Locale.ROOT) }
        .filter { it.isNotBlank() }
        .toSet()
    // An empty result removes the key rather than saving an empty set.
    if (languages.isEmpty()) {
        preferences.remove(KEY_SUBTITLE_PREF_LANGUAGES)
    } else {
        preferences[KEY_SUBTITLE_PREF_LANGUAGES] = languages
    }
    // The remaining settings are always written, even when languages are cleared.
    preferences[KEY_SUBTITLE_PREF_HEARING_IMPAIRED] = subtitlePreferences.hearingImpaired.name
    preferences[KEY_SUBTITLE_PREF_TRUSTED_SOURCES] = subtitlePreferences.trustedSources
    preferences[KEY_SUBTITLE_PREF_AI_TRANSLATED] = subtitlePreferences.aiTranslated.name
    preferences[KEY_SUBTITLE_PREF_MACHINE_TRANSLATED] = subtitlePreferences.machineTranslated.name
    preferences[KEY_SUBTITLE_PREF_ORDER_BY] = subtitlePreferences.orderBy.name
}
