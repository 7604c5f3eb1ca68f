/*
 * Lists four channel languages, each pairing a display label with a separate three-letter code.
 */
package com.renlevel.data.television

enum class TelevisionLanguage(
    val label: String,
    val apiCode: String,
) {
    Tamil(label = "Tamil", apiCode = "TAM"),
    Telugu(label = "Telugu", apiCode = "TEL"),
    Malayalam(label = "Malayalam", apiCode = "MAL"),
    Hindi(label = "Hindi", apiCode = "HIN"),
}
