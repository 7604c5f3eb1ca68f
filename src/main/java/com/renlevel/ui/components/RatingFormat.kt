package com.renlevel.ui.components

import kotlin.math.roundToInt

/**
 * Normalizează un rating la scara 0–5: valorile peste 5 sunt tratate ca fiind pe scara 0–10
 * și se împart la 2. Rezultatul e rotunjit la o zecimală, fără „.0” pentru valori întregi
 * (ex. „3.9”, „4”). Returnează null pentru valori lipsă, nenumerice sau ≤ 0.
 */
fun formatPosterRating(raw: String?): String? {
    // A comma is accepted as the decimal separator, so "7,8" parses like "7.8".
    val t = raw?.trim()?.replace(",", ".") ?: return null
    val n = t.toDoubleOrNull() ?: return null
    if (n <= 0.0) return null
    val adjusted = if (n > 5.0) n / 2.0 else n
    // Example: "7,8" halves to 3.9, scales to 39, and returns "3.9". "10" returns "5".
    val value = adjusted.coerceIn(0.0, 5.0) * 10.0
    val rounded = (value.roundToInt()) / 10.0
    return if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
}

/** The first valid rating of the three, formatted as [formatPosterRating] does. */
fun formatRating(first: String?, second: String?, third: String?): String? = resolveDisplayRatingLabel(first, second, third)

/** Primul rating valid, în ordinea argumentelor. */
fun resolveDisplayRatingLabel(imdb: String?, tmdb: String?, local: String?): String? =
    listOf(imdb, tmdb, local).asSequence().map(::formatPosterRating).firstOrNull { it != null }
