package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.LazyListVisibilityCheck
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Verilen konumdaki öğe hazır olunca ona odak verir.
 * Odak isteği başarısız olursa 60 ms arayla en fazla 6 kez denenir.
 */
private class ActorsRowFocusEffect(
    private val listState: LazyListState,
    private val items: List<Any?>,
    private val requesters: MutableMap<Int, FocusRequester>
) {
    suspend operator fun invoke(index: Int, onFocused: (() -> Unit)?) {
        // Any exception while waiting is swallowed, so the focus attempts below still run even if
        // the item never becomes ready.
        try {
            // Öğe hazır olana dek bekle.
            snapshotFlow(LazyListVisibilityCheck(listState, index, 1))
                .filter { it }
                .first()
        } catch (e: Exception) {
            // Bekleme başarısız olsa da odak yine denenir.
        }
        // The requester is stored in the shared map, so the item that attaches it with a modifier
        // uses this same instance.
        val requester = requesters.getOrPut(index) { FocusRequester() }
        // Each failure waits 60 ms, so six failures give up silently after 360 ms without calling
        // onFocused.
        repeat(6) {
            try {
                requester.requestFocus()
                onFocused?.invoke()
                // onFocused runs only after requestFocus returns without throwing, and return
                // stops further retries.
                return
            } catch (e: IllegalStateException) {
                delay(60)
            }
        }
    }
}
