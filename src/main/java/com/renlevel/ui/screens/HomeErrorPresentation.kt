/*
 * Bundles an error's title, message and two action-button labels.
 */
package com.renlevel.ui.screens

private data class HomeErrorPresentation(
    val title: String,
    val message: String,
    val primaryLabel: String,
    val secondaryLabel: String,
)
