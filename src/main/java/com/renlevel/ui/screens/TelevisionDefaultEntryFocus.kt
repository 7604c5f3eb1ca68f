package com.renlevel.ui.screens

/**
 * Where focus lands when live TV opens, chosen from the user's default view: the primary tab row,
 * the first channel, or the first category.
 */
enum class TelevisionDefaultEntryFocus {
    PrimaryTab,
    FirstChannel,
    FirstCategory,
}
