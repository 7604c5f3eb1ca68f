/*
 * Sub-tabs under a movie language, with titles built from a year the caller passes in.
 */
package com.renlevel.ui.screens

enum class MoviesLangSubTab {
    LowQuality,
    CurrentYear,
    PreviousYear,
    LastAdded;

    /**
     * PreviousYear shows currentYear minus one, and the year is not checked.
     */
    fun display(currentYear: Int): String = when (this) {
        LowQuality -> "Latest Movies (Low Quality)"
        CurrentYear -> "Movies from $currentYear"
        PreviousYear -> "Movies from ${currentYear - 1}"
        LastAdded -> "Last Added"
    }
}
