/*
 * Pairs a content section with an item index; equal pairs compare equal.
 */
package com.renlevel.ui.screens.home

data class FocusKey(
    val section: ContentSection,
    val index: Int
)
