/*
 * Holds subtitle search preferences and turns each one into an optional API string, where null
 * marks the default, unfiltered choice of that filter.
 */
package com.renlevel.data.opensubtitles

data class SubtitlePreferences(
    val languages: List<String> = listOf("en"),
    val hearingImpaired: HearingImpairedFilter = HearingImpairedFilter.INCLUDE,
    val trustedSources: Boolean = false,
    val aiTranslated: TranslationFilter = TranslationFilter.INCLUDE,
    val machineTranslated: TranslationFilter = TranslationFilter.INCLUDE,
    val orderBy: SubtitleOrderBy = SubtitleOrderBy.DOWNLOAD_COUNT
) {
    fun languagesCsv(): String? {
        // Trims, lowercases, drops blanks and duplicates, then sorts, so [" EN", "fr", "en"]
        // becomes "en,fr".
        val normalized = languages
            .map { it.trim().lowercase() }
            .filter { it.isNotBlank() }
            .distinct()
            .sorted()
        // Returns null when no language is left after filtering.
        return normalized.takeIf { it.isNotEmpty() }?.joinToString(",")
    }

    /**
     * INCLUDE yields null and so leaves the filter unset.
     */
    fun hearingImpairedApiValue(): String? = when (hearingImpaired) {
        HearingImpairedFilter.INCLUDE -> null
        HearingImpairedFilter.EXCLUDE -> "exclude"
        HearingImpairedFilter.ONLY -> "only"
    }

    /**
     * Only true gives "only"; false leaves the filter unset.
     */
    fun trustedSourcesApiValue(): String? = if (trustedSources) "only" else null

    fun aiTranslatedApiValue(): String? = when (aiTranslated) {
        TranslationFilter.INCLUDE -> null
        TranslationFilter.EXCLUDE -> "exclude"
    }

    fun machineTranslatedApiValue(): String? = when (machineTranslated) {
        TranslationFilter.INCLUDE -> null
        TranslationFilter.EXCLUDE -> "exclude"
    }
}
