/*
 * Maps mode to a home rail section, with 0 giving FAV, 1 giving Y2024 and any other value giving
 * Y2023. It then hands that section, the clicked movie and every held state to
 * handleHomeMovieClick. It holds no logic of its own, so one class serves all three rails.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeUiState

class HomeMovieClickHandler(
    val uiState: HomeUiState,
    val callback: (MovieDto) -> Unit,
    val sectionState: MutableState<ContentSection>,
    val railFocusState: MutableState<HomeRailFocusRequester?>,
    val progressState: MutableState<SnapshotStateMap<String, Double>>,
    val selectedMovieIdState: MutableState<String?>,
    val focusedMovieIdState: MutableState<String?>,
    val indexState: MutableState<Int>,
    val moviesState: MutableState<List<MovieDto>>,
    val primaryMapState: MutableState<Map<String, String?>>,
    val secondaryMapState: MutableState<Map<String, String?>>,
    val mode: Int,
) : (MovieDto) -> Unit {
    override fun invoke(dto: MovieDto) {
        val section = when (mode) {
            0 -> ContentSection.FAV
            1 -> ContentSection.Y2024
            else -> ContentSection.Y2023
        }
        // Arguments are positional, so their order must match the parameter order of
        // handleHomeMovieClick, with the section just before the movie.
        handleHomeMovieClick(
            uiState,
            callback,
            sectionState,
            railFocusState,
            progressState,
            selectedMovieIdState,
            focusedMovieIdState,
            indexState,
            moviesState,
            primaryMapState,
            secondaryMapState,
            section,
            dto
        )
    }
}
