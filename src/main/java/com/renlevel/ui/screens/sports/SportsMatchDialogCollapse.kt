/*
 * Scrolls the broadcast list to the row with the given label, or to row 0 if no row matches, then
 * focuses that row one frame later.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.sports.SportsBroadcast

internal suspend fun SportsMatchDialogCollapse(listState: LazyListState, broadcasts: List<SportsBroadcast>, focusRequesterMap: Map<String, FocusRequester>, label: String) {
    val index = broadcasts.indexOfFirst { it.label == label }.coerceAtLeast(0)
    listState.scrollToItem(index)
    // Waits one frame so the row just scrolled to is composed and its focus requester is attached
    // before focus is requested.
    withFrameNanos {}
    focusRequesterMap[label]?.requestFocus()
}
