/*
 * Records each movie card's focus requester in a shared map keyed by section and index, so other
 * code can later move focus to a given card. A section of 0 files it under JUST_IN, and any other
 * value files it under LATEST.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.movies.MoviesUiState

class FocusRequesterRegistrar(
    val uiState: MoviesUiState,
    val focusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    val section: Int,
) : (Int, FocusRequester) -> Unit {
    override fun invoke(index: Int, requester: FocusRequester) {
        when (section) {
            0 -> {
                // The movie is looked up only for the log. An index past the list end gives a null
                // id, but the requester is still stored.
                val item = uiState.justInMovies.getOrNull(index)
                Log.d("MoviesFocus", "JUST_IN register requester index=$index id=${item?.id}")
                // A later registration for the same section and index replaces the earlier
                // requester.
                focusRequesters[FocusKey(
                    ContentSection.JUST_IN,
                    index
                )] = requester
            }
            else -> {
                val item = uiState.latestMovies.movies.getOrNull(index)
                Log.d("MoviesFocus", "LATEST register requester index=$index id=${item?.id}")
                focusRequesters[FocusKey(
                    ContentSection.LATEST,
                    index
                )] = requester
            }
        }
    }
}
