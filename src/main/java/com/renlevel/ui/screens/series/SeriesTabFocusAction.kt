/*
 * Runs one of five focus actions chosen by kind. Each branch reads its inputs from the untyped
 * slots first, second and third and casts them, so every kind needs its slots filled in the order
 * its branch expects. Kinds 0 and 3 and the default branch launch work on a coroutine scope and
 * return before that work runs. Kinds 1 and 3 are built through the secondary constructors.
 */
package com.renlevel.ui.screens.series

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Focus callbacks of the series screens; [kind] picks the action. */
class SeriesTabFocusAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Any {

    /**
     * This constructor stores lockUntil first and onUnlocked second, the order in which kind 1
     * casts them.
     */
    constructor(
        onUnlocked: () -> Unit,
        lockUntil: MutableLongState,
        filterState: MutableState<SeriesFilter>,
    ) : this(lockUntil, onUnlocked, filterState, 1)

    /**
     * This constructor puts onRefocus second and focusArea third, matching kind 3.
     */
    constructor(
        scope: CoroutineScope,
        focusArea: MutableState<String>,
        onRefocus: () -> Unit,
    ) : this(scope, onRefocus, focusArea, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val onFocused = second as () -> Unit
                val listState = third as LazyListState
                scope.launch {
                    listState.scrollToItem(0)
                    onFocused()
                }
                // true is returned at once, before the scroll to item 0 and onFocused have run.
                true
            }
            1 -> {
                val onUnlocked = second as () -> Unit
                val lockUntil = first as MutableLongState
                val filterState = third as MutableState<SeriesFilter>
                // Ignored while the lock time has not yet passed.
                if (SystemClock.elapsedRealtime() < lockUntil.longValue) {
                    Unit
                } else {
                    filterState.value.name
                    onUnlocked()
                    Unit
                }
            }
            2 -> {
                val requesters = first as List<FocusRequester>
                val filterState = second as MutableState<SeriesFilter>
                val focusArea = third as MutableState<String>
                // The tab index is the filter's ordinal clamped to the requester list; for
                // example, ordinal 4 with three requesters picks index 2.
                val index = filterState.value.ordinal.coerceIn(0, requesters.lastIndex)
                filterState.value.name
                // If requestFocus throws, the result counts as false, and focusArea stays
                // unchanged.
                val focused = runCatching { requesters[index].requestFocus() }.getOrDefault(false)
                if (focused) {
                    focusArea.value = "Tabs"
                }
                focused
            }
            3 -> {
                val scope = first as CoroutineScope
                val focusArea = third as MutableState<String>
                val onRefocus = second as () -> Unit
                // Refocusing happens only while focusArea holds "Tabs", the value that kind 2
                // writes on success.
                if (focusArea.value == "Tabs") {
                    scope.launch { onRefocus() }
                }
                Unit
            }
            else -> {
                // Resets the tab row to TV Shows and focuses its first tab.
                val scope = first as CoroutineScope
                val filterState = second as MutableState<SeriesFilter>
                val requesters = third as List<FocusRequester>
                filterState.value = SeriesFilter.TvShows
                // With no requesters, firstOrNull yields null, and only the filter reset takes
                // effect.
                scope.launch { runCatching { requesters.firstOrNull()?.requestFocus() } }
                Unit
            }
        }
}
