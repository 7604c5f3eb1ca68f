/*
 * Forwards a side-rail selection to onItemSelected, bundling the previous screens, scope, list
 * state and focus requesters into one SideRailItemClick; a null callback makes this a no-op.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

suspend fun runSideRailSelection(
    onItemSelected: ((SideRailItemClick) -> Unit)?,
    previousScreens: List<*>,
    coroutineScope: CoroutineScope,
    railListState: LazyListState,
    profileFocusRequester: FocusRequester,
    focusRequesters: Map<HomeMenuItem, FocusRequester>
) {
    onItemSelected?.invoke(
        SideRailItemClick(
            previousScreens,
            coroutineScope,
            railListState,
            profileFocusRequester,
            focusRequesters
        )
    )
}
