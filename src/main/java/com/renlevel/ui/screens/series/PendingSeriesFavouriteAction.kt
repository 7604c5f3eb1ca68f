/*
 * Bundles a series, an index and a favourite flag into one immutable value.
 */
package com.renlevel.ui.screens.series

import com.renlevel.data.model.MovieDto

/**
 * As a data class, two instances are equal when all three fields match.
 */
internal data class PendingSeriesFavouriteAction(
    val series: MovieDto,
    val index: Int,
    val isFavourite: Boolean
)
