/*
 * Builds matching keys for AI search entries: a trimmed, lowercased title joined to the year by
 * '#', and a lowercase string of letters and digits only.
 */
package com.renlevel.ui.screens.home

import com.renlevel.data.remote.repository.AiSearchEntry

internal fun AiSearchEntry.matchKey(): String = "${(title.title ?: "").trim().lowercase()}#${title.year ?: ""}"

internal fun normalizeAlphanumeric(value: String): String = buildString { value.lowercase().forEach { if (it.isLetterOrDigit()) append(it) } }
