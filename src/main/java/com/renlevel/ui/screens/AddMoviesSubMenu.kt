package com.renlevel.ui.screens

/** Sub-menu of the On Demand "Add Movies" tab: browse the Trakt lists or search Trakt. */
enum class AddMoviesSubMenu { Browse, SearchMovies }
