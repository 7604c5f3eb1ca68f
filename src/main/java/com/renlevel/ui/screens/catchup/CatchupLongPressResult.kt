/*
 * Builds the callback for a long-press confirmation: true passes the item to onConfirm, while
 * false cancels the timer and clears the press state so the next press starts fresh.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.Job

internal fun catchupLongPressResult(
    onConfirm: (MovieDto, Int) -> Unit,
    movie: MovieDto,
    index: Int,
    job: MutableState<Job?>,
    isLongPressed: MutableState<Boolean>,
    isPending: MutableState<Boolean>,
): (Boolean) -> Unit = { confirmed ->
    if (confirmed) {
        onConfirm(movie, index)
    } else {
        job.value?.cancel()
        job.value = null
        isLongPressed.value = false
        isPending.value = false
    }
}
