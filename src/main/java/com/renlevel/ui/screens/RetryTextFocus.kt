/*
 * Tries to restore focus to a text-driven target and records where focus landed. It requests focus
 * up to ten times, 35 ms apart, stopping at the first success. On success, it writes per-tab focus
 * and query state and clears the pending input.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

internal suspend fun retryTextFocus(
    targetValue: String,
    inputState: androidx.compose.runtime.MutableState<String?>,
    initialIndex: Int,
    initialMovieIndex: Int,
    initialSeriesIndex: Int,
    initialFocusRequester: FocusRequester,
    initialTabState: androidx.compose.runtime.MutableState<String?>,
    initialTabState2: androidx.compose.runtime.MutableState<OnDemandTab>,
    initialTab1Focus: androidx.compose.runtime.MutableState<Int?>,
    initialTab1Query: androidx.compose.runtime.MutableState<String?>,
    initialTab2Focus: androidx.compose.runtime.MutableState<Int?>,
    initialTab2Query: androidx.compose.runtime.MutableState<Int?>,
    initialScrollIndex: androidx.compose.runtime.MutableState<String?>,
    initialScrollOffset: androidx.compose.runtime.MutableState<Int?>,
    initialQueryFocus: androidx.compose.runtime.MutableState<Int?>,
    initialScrollState: androidx.compose.runtime.MutableState<Int?>,
) {
    // Nothing happens unless the pending input still equals targetValue, so a stale or
    // already-cleared request does nothing.
    if (inputState.value != targetValue) return

    // At most 10 attempts are made, and each failed one waits 35 ms, so giving up takes about 350
    // ms plus the request time.
    repeat(10) {
        // An exception from requestFocus counts as a failed attempt instead of ending the loop.
        val focused = runCatching {
            initialFocusRequester.requestFocus()
            true
        }.getOrDefault(false)

        if (focused) {
            initialTabState.value = targetValue
            // Only the AddMovies and Movies tabs get per-tab fields written; the Series tab skips
            // to the shared updates below.
            when (initialTabState2.value) {
                OnDemandTab.AddMovies -> {
                    initialTab2Query.value = initialIndex
                    initialScrollIndex.value = targetValue
                    initialScrollOffset.value = null
                }
                OnDemandTab.Movies -> {
                    initialTab1Focus.value = initialIndex
                    initialTab1Query.value = targetValue
                    initialTab2Focus.value = null
                }
                OnDemandTab.Series -> {}
            }
            // Clearing the pending input means a repeated call fails the guard at the top.
            inputState.value = null
            initialQueryFocus.value = initialMovieIndex
            initialScrollState.value = initialSeriesIndex
            return
        }

        kotlinx.coroutines.delay(35)
    }
}
