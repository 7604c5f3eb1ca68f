/*
 * Moves focus to a movie's grid cell, retrying because the requester may not take focus yet. On
 * success it records the movie id in queryState, clears the selection and pending id, and copies
 * sourceIndex into scrollIndex.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.delay

suspend fun focusMovieWhenReady(
    movie: MovieDto,
    idState: MutableState<String?>,
    requester: FocusRequester,
    queryState: MutableState<String?>,
    selectionState: MutableState<String?>,
    sourceIndex: MutableIntState,
    scrollIndex: MutableIntState,
) {
    // Returns at once unless this movie is still the pending one.
    if (idState.value != movie.id) return
    repeat(10) {
        val accepted = runCatching {
            requester.requestFocus()
            true
        }.getOrDefault(false)
        if (accepted) {
            queryState.value = movie.id
            selectionState.value = null
            idState.value = null
            scrollIndex.intValue = sourceIndex.intValue
            return@focusMovieWhenReady
        }
        // Ten tries make at most 350 ms of waiting before it gives up without changes.
        delay(35L)
    }
}
