/*
 * Remembers which keyed item last held focus on a sports screen and moves focus back to it after
 * the list is recomposed or scrolled. Items register focus requesters by key, and nested rows
 * register their list state and item keys. The restore and focusRowItem methods scroll the outer
 * list to a row and wait frames until that row and item are composed. They then retry focus
 * requests and fall back to the top or give up.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.util.snapScrollToItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class SportsFocusMemory {
    /**
     * Keyed by item key and kept current by sportsFocusTarget as items enter and leave
     * composition.
     */
    val requesters = LinkedHashMap<String, FocusRequester>()
    /**
     * Keyed by row key; restore and focusRowItem scroll inside a row only once its registerRow has
     * run.
     */
    val rows = LinkedHashMap<String, SportsFocusRow>()
    val savedValues = LinkedHashMap<String, Any>()
    /**
     * Updated on every focus gain by sportsFocusTarget; restore uses it when no pendingKey is set.
     */
    var defaultKey: String? = null
    var pendingKey: String? = null
    var pendingRowKey: String? = null
    var fallbackKey: String? = null
    var restoreJob: Job? = null

    /** Forgets every remembered position, so the next restore starts at the top. */
    fun clear() {
        defaultKey = null
        pendingKey = null
        pendingRowKey = null
        fallbackKey = null
        savedValues.clear()
    }

    /** Makes rowKey the row to restore and focuses its first item when that item is composed. */
    fun select(rowKey: String) {
        // Null when the row is unregistered or empty, leaving only the row remembered.
        val key = rows[rowKey]?.itemKeys()?.firstOrNull()
        pendingRowKey = rowKey
        pendingKey = key
        // Clearing pendingKey on immediate success stops a later restore from repeating it.
        if (key != null && requesters[key]?.requestFocusSafely() == true) pendingKey = null
    }

    fun registerRow(rowKey: String, state: LazyListState, itemKeys: () -> List<String>) {
        rows[rowKey] = SportsFocusRow(state, itemKeys)
    }

    fun forgetRow(rowKey: String) {
        rows.remove(rowKey)
    }

    suspend fun restore(state: LazyListState, restoreRequester: FocusRequester, mainRowKeys: List<String>) {
        // One frame lets requesters registered during this composition reach the map.
        withFrameNanos { }
        val target = pendingKey ?: defaultKey
        if (target == null) {
            restoreRequester.requestFocusSafely()
            pendingKey = null
            pendingRowKey = null
            return
        }
        if (requesters[target]?.requestFocusSafely() == true) {
            pendingKey = null
            pendingRowKey = null
            return
        }
        // Picks the pending row, else the last focused item's row, else "hero" for three keys; for
        // example, target "edit" with no row keys gives "hero".
        val rowKey = pendingRowKey ?: fallbackKey ?: if (target in setOf("hero", "edit", "refresh")) "hero" else null
        // Stays -1 when rowKey is null or not among mainRowKeys, which sends restore back to the
        // top.
        val rowIndex = rowKey?.let { mainRowKeys.indexOf(it) } ?: -1
        if (rowKey == null || rowIndex < 0) {
            state.scrollToItem(0)
            withFrameNanos { }
            restoreRequester.requestFocusSafely()
            pendingKey = null
            pendingRowKey = null
            return
        }
        state.scrollToItem(rowIndex)
        // Waits up to six frames for the row to register and carries on even if it never does.
        for (attempt in 0 until 6) {
            withFrameNanos { }
            if (rows.containsKey(rowKey)) break
        }
        val row = rows[rowKey]
        if (row != null) {
            // Scrolls inside the row only when the target is one of its keys.
            val itemIndex = row.itemKeys().indexOf(target)
            if (itemIndex >= 0) row.state.scrollToItem(itemIndex)
        }
        for (attempt in 0 until 6) {
            withFrameNanos { }
            if (requesters[target]?.requestFocusSafely() == true) {
                pendingKey = null
                pendingRowKey = null
                return
            }
        }
        // The remembered item never took focus: fall back to the top of the list.
        state.scrollToItem(0)
        withFrameNanos { }
        restoreRequester.requestFocusSafely()
        pendingKey = null
        pendingRowKey = null
    }

    suspend fun focusRowItem(state: LazyListState, mainRowKeys: List<String>, rowKey: String, targetKey: String) {
        // Give an already composed target a few short chances to take focus before scrolling.
        repeat(6) { attempt ->
            val direct = requesters[targetKey]?.requestFocusSafely() == true
            if (direct) return
            // A delay follows every failed try, so at most 20 + 5 × 35 = 195 ms pass before
            // scrolling.
            delay(if (attempt == 0) 20L else 35L)
        }
        // Scrolls the outer list only when the row is not yet registered, then waits up to eight
        // frames for it.
        if (!rows.containsKey(rowKey)) {
            val rowIndex = mainRowKeys.indexOf(rowKey)
            if (rowIndex < 0) return
            state.snapScrollToItem(rowIndex, 0.08f)
            for (attempt in 0 until 8) {
                withFrameNanos { }
                if (rows.containsKey(rowKey)) break
            }
        }
        val row = rows[rowKey]
        if (row != null) {
            val index = row.itemKeys().indexOf(targetKey)
            // Animates only when the target has no requester yet, meaning it is not composed.
            if (index >= 0 && requesters[targetKey] == null) row.state.animateScrollToItem(index)
        }
        // If all eight frames fail, the method returns silently and leaves pending state
        // unchanged.
        repeat(8) {
            withFrameNanos { }
            if (requesters[targetKey]?.requestFocusSafely() == true) return
        }
    }
}
