/*
 * Waits out a one-second hold, then fires onSelect once if the press is still active.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.delay

internal suspend fun confirmAfterDelay(
    onSelect: (MovieDto, Int) -> Unit,
    movie: MovieDto,
    index: Int,
    isEnabled: MutableState<Boolean>,
    isLaunched: MutableState<Boolean>,
) {
    // Long press threshold in milliseconds
    delay(1000L)
    // Skips the call if the press was released in the meantime or a selection already fired.
    if (isEnabled.value && !isLaunched.value) {
        isLaunched.value = true
        onSelect(movie, index)
    }
}
