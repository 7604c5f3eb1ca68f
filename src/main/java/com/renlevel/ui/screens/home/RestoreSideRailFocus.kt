/*
 * Puts focus back on the side-rail entry for the selected menu item, retrying briefly because the
 * target may not yet accept focus.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.LazyListVisibilityCheck
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

suspend fun restoreSideRailFocus(
    selected: HomeMenuItem,
    selectedIndex: Int,
    railListState: LazyListState,
    profileFocusRequester: FocusRequester,
    focusRequesters: Map<HomeMenuItem, FocusRequester>
) {
    // Profile uses its own requester and needs no scrolling; six tries 40 ms apart wait at most
    // 240 ms.
    if (selected == HomeMenuItem.Profile) {
        repeat(6) {
            if (tryRequestFocus(profileFocusRequester)) return
            delay(40L)
        }
        return
    }
    // A negative index means there is no rail row to restore.
    if (selectedIndex < 0) return
    try {
        railListState.scrollToItem(selectedIndex)
        // Suspends until the check reports the row visible, so focus is only requested once the
        // row is on screen.
        snapshotFlow(
            LazyListVisibilityCheck(
                railListState,
                selectedIndex,
                2
            )
        ).filter { isVisible -> isVisible }.first()
        repeat(6) {
            val req = focusRequesters[selected]
            if (req != null && tryRequestFocus(req)) return
            delay(40L)
        }
    } catch (error: Exception) {
        // Focus restoration is best-effort; failures are ignored.
    }
}
