/*
 * Primary movie sub-tabs, each with a fixed display title returned by display().
 */
package com.renlevel.ui.screens

enum class MoviesPrimarySubTab {
    LatestMovies,
    EnglishMovies,
    KidsMovies,
    DubbedMovies,
    Documentary,
    True4K,
    FourKMovies;

    /**
     * The when has no else branch, so a new entry will not compile until it gets a title here.
     */
    fun display(): String = when (this) {
        LatestMovies -> "Latest Movies"
        EnglishMovies -> "English Movies"
        KidsMovies -> "Kids Movies"
        DubbedMovies -> "Dubbed Movies"
        Documentary -> "Documentary"
        True4K -> "True 4K"
        FourKMovies -> "4K Movies"
    }
}
