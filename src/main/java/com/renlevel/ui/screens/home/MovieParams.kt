package com.renlevel.ui.screens.home

/** Movie list params — year/language/category and optional sort/title. */
data class MovieParams(
    val feedType: MovieFeedType = MovieFeedType.MOVIES,
    val year: Int? = null,
    val language: Int? = null,
    val category: Int? = null,
    val sort: String? = null,
    val title: String? = null
)
