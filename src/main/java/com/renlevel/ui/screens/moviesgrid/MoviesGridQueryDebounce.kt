/*
 * After 350 ms, copies the current query from uiState into query; a cancelled wait copies nothing.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.viewModels.MoviesGridUiState
import kotlinx.coroutines.delay

suspend fun debounceMoviesGridQuery(
    uiState: State<MoviesGridUiState>,
    query: MutableState<String>,
) {
    delay(
        timeMillis = 350L,
    )
    query.value = uiState.value.query
}
