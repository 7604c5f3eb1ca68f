/*
 * Waits 350 ms, then reads the query state and passes its latest value, not the one it held at
 * launch, to the view model.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.State

import com.renlevel.viewModels.SeriesViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.CatchupQueryDebounce(
    viewModel: SeriesViewModel,
    queryState: State<String>
) {
    delay(350)
    val query = queryState.value
    viewModel.setQuery(query)
}
