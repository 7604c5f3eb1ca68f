/*
 * Two-state filter; SubtitlePreferences maps INCLUDE to null and EXCLUDE to "exclude".
 */
package com.renlevel.data.opensubtitles

enum class TranslationFilter {
    INCLUDE,
    EXCLUDE
}
