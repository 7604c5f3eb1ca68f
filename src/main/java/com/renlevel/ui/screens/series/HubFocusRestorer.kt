/*
 * Restores focus when the hub is re-entered, keeping hubFrozen true for the whole attempt plus a
 * 200 ms tail. A "Tabs" target goes straight to fallback. For any filter other than TV shows, the
 * content restore callback is used, or fallback if none is registered. For TV shows, the index
 * setter is called six times, 45 ms apart, with the saved index, and fallback is used only when no
 * setter exists at the start.
 */
package com.renlevel.ui.screens.series

import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class HubFocusRestorer(
    private val fallback: () -> Unit,
    private val hubFrozen: MutableState<Boolean>,
    private val lastRestoreTarget: MutableState<String?>,
    private val selectedFilter: MutableState<SeriesFilter>,
    private val contentRestoreFocus: MutableState<(() -> Unit)?>,
    private val indexEnabled: MutableState<Boolean>,
    private val savedIndex: MutableState<Int>,
    private val setterState: MutableState<((Int) -> Unit)?>,
) {
    suspend fun run() {
        // The freeze is set before logging, so the log always reports freezeHub=true.
        hubFrozen.value = true
        val target = lastRestoreTarget.value
        Log.d(
            "SeriesFocusRestore",
            "restoreHubFocus: lastHubRestoreTarget=" + target +
                " selectedFilter=" + selectedFilter.value +
                " seriesContentRestoreFocus=" + (contentRestoreFocus.value != null) +
                " immediate=true freezeHub=" + hubFrozen.value,
        )
        if (target == "Tabs") {
            fallback()
        } else {
            if (selectedFilter.value != SeriesFilter.TvShows) {
                contentRestoreFocus.value?.invoke() ?: fallback()
            } else {
                val setter = setterState.value
                // With indexEnabled false, the target is always 0; for example, savedIndex 7 still
                // restores to row 0.
                val tvIndex = if (indexEnabled.value) savedIndex.value else 0
                // The null check uses the snapshot taken above; if the setter becomes null later,
                // the remaining attempts are silently skipped.
                if (setter != null) {
                    // The setter is re-read on every attempt, since it may be replaced while waiting.
                    repeat(6) {
                        setterState.value?.invoke(tvIndex)
                        delay(45L)
                    }
                } else {
                    fallback()
                }
            }
        }
        // On the TV path the hub stays frozen for about 6 × 45 + 200 = 470 ms in total.
        delay(200L)
        hubFrozen.value = false
    }
}
