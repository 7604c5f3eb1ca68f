/*
 * Waits 250 ms before calling the view model's search, so cancelling the calling coroutine during
 * the wait skips the search.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.SearchViewModel
import kotlinx.coroutines.delay

suspend fun debouncedSearch(viewModel: SearchViewModel, queryState: MutableState<String>) {
    delay(250)
    queryState.value.trim()
    viewModel.search()
}
