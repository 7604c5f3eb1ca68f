package com.renlevel.ui.screens

import com.renlevel.data.model.MovieDto

/** Pending favourite change for a catch-up series, with its list index. */
data class PendingCatchupSeriesFavourite(val series: MovieDto, val index: Int, val isFavourite: Boolean)
