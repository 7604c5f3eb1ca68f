/*
 * Bundles four text fields, optional start and end instants and an optional channel into one
 * value.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

/**
 * As a data class, equality compares all seven fields, not just key.
 */
internal data class PremiumSportsRow(
    val key: String,
    val number: String,
    val title: String,
    val subtitle: String,
    val start: java.time.Instant?,
    val end: java.time.Instant?,
    val channel: TelevisionChannel?
)
