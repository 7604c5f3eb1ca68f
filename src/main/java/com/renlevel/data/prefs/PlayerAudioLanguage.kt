/*
 * Maps a stored audio-language preference to an enum entry and decides whether a player audio
 * track fits it. Stored values are normalized and looked up by code or alias, and SOURCE_DEFAULT
 * is both the fallback and the "no preference" choice. matchesTrack trusts a recognized language
 * tag first, and reads the track label with a whole-word pattern only when the tag is
 * unrecognized.
 */
package com.renlevel.data.prefs

import java.util.Locale

enum class PlayerAudioLanguage(
    val code: String,
    val label: String,
    vararg val aliases: String,
) {
    SOURCE_DEFAULT(
        code = "",
        label = "None (source default)",
    ),
    TAMIL(
        code = "ta",
        label = "Tamil",
        "tam",
        "tamil",
        "தமிழ்",
    ),
    TELUGU(
        code = "te",
        label = "Telugu",
        "tel",
        "telugu",
        "తెలుగు",
    ),
    MALAYALAM(
        code = "ml",
        label = "Malayalam",
        "mal",
        "malayalam",
        "മലയാളം",
    ),
    HINDI(
        code = "hi",
        label = "Hindi",
        "hin",
        "hindi",
        "हिन्दी",
        "हिंदी",
    ),
    ENGLISH(
        code = "en",
        label = "English",
        "eng",
        "english",
    ),
    KANNADA(
        code = "kn",
        label = "Kannada",
        "kan",
        "kannada",
        "ಕನ್ನಡ",
    );

    // Case-insensitive match of the code or any alias as a whole word (not inside other letters or digits).
    private val labelPattern: Regex? = listOf(code).plus(aliases)
        .filter { it.isNotBlank() }
        .takeIf { it.isNotEmpty() }
        ?.joinToString(separator = "|", prefix = "(?<![\\p{L}\\p{N}])(?:", postfix = ")(?![\\p{L}\\p{N}])") { alias ->
            Regex.escape(alias)
        }
        ?.toRegex(RegexOption.IGNORE_CASE)

    fun matchesTrack(languageTag: String?, trackLabel: String?): Boolean {
        // No preference means no track is picked, and this entry has no label pattern anyway.
        if (this == SOURCE_DEFAULT) return false
        val trackLanguage = fromStoredValue(languageTag.orEmpty())
        // A recognized tag decides on its own, so tag "en" with label "Tamil" matches only
        // ENGLISH.
        if (trackLanguage != SOURCE_DEFAULT) return trackLanguage == this
        // Reached for a null tag or one such as "und" that normalizes to no known code or alias.
        return labelPattern?.containsMatchIn(trackLabel.orEmpty()) == true
    }

    companion object {
        fun fromStoredValue(value: String): PlayerAudioLanguage {
            // " TA_ " becomes "ta", but "ta_IN" becomes "ta-in", which matches nothing and falls
            // back.
            val normalized = value
                .trim()
                .lowercase(Locale.ROOT)
                .replace('_', '-')
                .trim('-')
            // Empty input matches SOURCE_DEFAULT's empty code first.
            return entries.firstOrNull { entry ->
                entry.code == normalized || normalized in entry.aliases
            } ?: SOURCE_DEFAULT
        }
    }
}
