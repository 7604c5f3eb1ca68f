/*
 * Builds a SubtitlePreferences value from each upstream preferences snapshot. Every field whose
 * key is missing, or whose stored name matches no enum constant, gets a default, so collectors
 * always receive a complete object.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import com.renlevel.data.opensubtitles.HearingImpairedFilter
import com.renlevel.data.opensubtitles.SubtitleOrderBy
import com.renlevel.data.opensubtitles.SubtitlePreferences
import com.renlevel.data.opensubtitles.TranslationFilter
import kotlinx.coroutines.flow.Flow

class SubtitlePreferencesFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<SubtitlePreferences> {
    /**
     * Enum names are parsed with valueOf inside runCatching, so a misspelled stored name falls
     * back to INCLUDE or DOWNLOAD_COUNT instead of throwing; trustedSources defaults to false.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<SubtitlePreferences>) {
        // Languages are trimmed and blanks are dropped, so " en " and "" become ["en"]; orEmpty
        // turns a missing value into an empty list.
        upstream.collect { preferences ->
            collector.emit(
                SubtitlePreferences(
                    languages = preferences[prefs.KEY_SUBTITLE_PREF_LANGUAGES].orEmpty().map { it.trim() }.filter { it.isNotBlank() },
                    hearingImpaired = preferences[prefs.KEY_SUBTITLE_PREF_HEARING_IMPAIRED]
                        ?.let { runCatching { HearingImpairedFilter.valueOf(it) }.getOrNull() }
                        ?: HearingImpairedFilter.INCLUDE,
                    trustedSources = preferences[prefs.KEY_SUBTITLE_PREF_TRUSTED_SOURCES] ?: false,
                    aiTranslated = preferences[prefs.KEY_SUBTITLE_PREF_AI_TRANSLATED]
                        ?.let { runCatching { TranslationFilter.valueOf(it) }.getOrNull() }
                        ?: TranslationFilter.INCLUDE,
                    machineTranslated = preferences[prefs.KEY_SUBTITLE_PREF_MACHINE_TRANSLATED]
                        ?.let { runCatching { TranslationFilter.valueOf(it) }.getOrNull() }
                        ?: TranslationFilter.INCLUDE,
                    orderBy = preferences[prefs.KEY_SUBTITLE_PREF_ORDER_BY]
                        ?.let { runCatching { SubtitleOrderBy.valueOf(it) }.getOrNull() }
                        ?: SubtitleOrderBy.DOWNLOAD_COUNT,
                ),
            )
        }
    }
}
