/*
 * Holds a movie, its favourite type, its favourite and watched flags, and the focus key to
 * restore.
 */
package com.renlevel.ui.screens

import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.FocusKey

internal data class HomePendingMovieFavouriteAction(
    val movie: MovieDto,
    val type: FavouriteType,
    val isFavourite: Boolean,
    val isWatched: Boolean,
    val restoreFocus: FocusKey,
)
