/*
 * Resets the paging, image-load and loading flags, and hides content only when none of the three
 * load errors is set.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.model.ActorMovieDto

fun resetLoadState(
    movies: List<ActorMovieDto>,
    loadedImages: SnapshotStateMap<String, Boolean>,
    visibleCount: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    movieLoadError: MutableState<Int?>,
    creditsLoadError: MutableState<Int?>,
    detailsLoadError: MutableState<Int?>,
    showContent: MutableState<Boolean>,
) {
    // Starts with at most 15 items: 8 movies gives 8, and 40 gives 15.
    visibleCount.value = 15.coerceAtMost(movies.size)
    loadedImages.clear()
    isLoading.value = false
    // While any error is set, showContent keeps its current value.
    if (movieLoadError.value == null && creditsLoadError.value == null && detailsLoadError.value == null) {
        showContent.value = false
    }
}
