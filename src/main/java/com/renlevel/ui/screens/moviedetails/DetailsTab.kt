/*
 * Identifies the three tabs a movie details screen can switch between.
 */
package com.renlevel.ui.screens.moviedetails

enum class DetailsTab {
    TRAILER,
    SOURCE,
    MORE_VIDEOS
}
