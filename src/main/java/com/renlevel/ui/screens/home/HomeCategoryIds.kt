package com.renlevel.ui.screens.home

/** Category IDs used by movie-list category params. */
object HomeCategoryIds {
    /**
     * These are fixed numeric ids passed as MovieParams.category, not derived from an enum.
     */
    const val ENGLISH_MOVIES = 122
    const val KIDS_ZONE = 63
}
