/*
 * Performs the one-time initial focus step for the actor details grid and sets isInitialFocusDone
 * once that step finishes. Nothing happens while any of the three load errors is set. When credits
 * exist, it waits for the search field, scrolls to the top and retries focus. Otherwise it only
 * records completion, and scrolls to the top when movies are also empty.
 */
package com.renlevel.ui.screens.actordetails

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.ActorMovieDto
import kotlinx.coroutines.delay

suspend fun focusInitially(
    actor: ActorDto,
    movies: List<ActorMovieDto>,
    credits: List<ActorMovieDto>,
    isInitialFocusDone: MutableState<Boolean>,
    moviesError: MutableState<Int?>,
    creditsError: MutableState<Int?>,
    detailsError: MutableState<Int?>,
    searchFieldReady: MutableState<Boolean>,
    gridState: LazyGridState,
    focusRequester: FocusRequester,
) {
    if (isInitialFocusDone.value) return
    if (moviesError.value != null || creditsError.value != null || detailsError.value != null) return

    Log.d(
        "ActorDetailsFocus",
        "initialFocus actorId=${actor.id} movies=${movies.size} searchFieldReady=${searchFieldReady.value}",
    )
    // This returns without marking the step done, so a later call made after searchFieldReady
    // turns true can still focus.
    if (credits.isNotEmpty() && !searchFieldReady.value) return

    if (credits.isNotEmpty()) {
        gridState.runCatching { animateScrollToItem(0) }
        // Waits one frame so the scrolled layout is in place before focus is requested.
        withFrameNanos { }
        // Retry for a short while until the focus target is attached.
        repeat(16) {
            if (focusRequester.requestFocusSafely()) {
                isInitialFocusDone.value = true
                return
            }
            delay(40)
        }
    }

    // This is also reached when all 16 focus attempts fail, after about 640 ms of delays.
    if (movies.isNotEmpty()) {
        isInitialFocusDone.value = true
        return
    }

    isInitialFocusDone.value = true
    gridState.runCatching { animateScrollToItem(0) }
}
