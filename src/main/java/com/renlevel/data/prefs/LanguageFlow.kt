/*
 * Turns each preferences snapshot into an AppLanguage by matching the stored text against enum
 * names.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageFlow(
    private val source: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<AppLanguage> {
    override suspend fun collect(collector: FlowCollector<AppLanguage>) {
        source.collect { p ->
            val raw = p[prefs.KEY_LANGUAGE]
            // The match is exact and case-sensitive, so a missing key or unrecognised text falls
            // back to ENGLISH.
            val language = AppLanguage.entries.firstOrNull { it.name == raw } ?: AppLanguage.ENGLISH
            collector.emit(language)
        }
    }
}
