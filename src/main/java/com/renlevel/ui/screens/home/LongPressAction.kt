/*
 * Waits one second, then calls onMovieSelected if the key is still pressed. If the job is
 * cancelled during the delay, that call is skipped.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.delay

suspend fun longPressAction(
    pressed: MutableState<Boolean>,
    onLongPress: ((MovieDto) -> Unit)?,
    movie: MovieDto,
    longPressHandled: MutableState<Boolean>
    ) {
    delay(1_000)
    if (pressed.value) {
        onMovieSelected(onLongPress, movie, longPressHandled)
    }
}
