/*
 * Series filter options, each pairing a display label with a category id string.
 */
package com.renlevel.ui.screens.series

enum class SeriesFilter(val label: String, val categoryId: String) {
    TvShows("TV Shows", "82"),
    TvSeries("TV Series", "79"),
    IndianTvShows("Indian TV Shows", "78"),
}
