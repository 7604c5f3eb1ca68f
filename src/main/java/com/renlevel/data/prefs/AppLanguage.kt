/*
 * Lists selectable languages, each pairing the string sent to the API with its display label.
 */
package com.renlevel.data.prefs

enum class AppLanguage(val apiValue: String, val label: String) {
    ENGLISH("en", "English"),
    HINDI("54", "Hindi"),
    TAMIL("55", "Tamil"),
    MALAYALAM("77", "Malayalam"),
    TELUGU("56", "Telugu"),
}
