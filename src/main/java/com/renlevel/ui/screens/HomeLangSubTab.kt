package com.renlevel.ui.screens

enum class HomeLangSubTab {
    LowQuality, CurrentYear, PreviousYear, LastAdded;

    /** Display name for UI — current/previous year resolved at runtime. */
    fun display(currentYear: Int): String = when (this) {
        LowQuality  -> "Latest Movies (Low Quality)"
        CurrentYear  -> "Movies from $currentYear"
        // The previous year is always one below the year passed in.
        PreviousYear -> "Movies from ${currentYear - 1}"
        LastAdded    -> "Last Added"
    }
}
