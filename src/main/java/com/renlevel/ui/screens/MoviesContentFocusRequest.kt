/*
 * Asks for focus to return to the movies content and logs the state before and after. A pending
 * navigation stops it before any state changes. Otherwise it marks the content inactive and hands
 * every shared focus state, the focus map, the coordinator and the requester to
 * restoreFocusOnlyOrFallbackToLatestTab.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator

/**
 * menuActive is captured when the object is built and is only logged, while the State fields are
 * read when run executes.
 */
private class MoviesContentFocusRequest(
    private val menuActive: Boolean,
    private val pendingNav: State<String?>,
    private val lastRestore: MutableState<String?>,
    private val lastFocus: MutableState<FocusKey>,
    private val freezeRestore: MutableState<Boolean>,
    private val contentActive: MutableState<Boolean>,
    private val bannerFocusRef: BannerFocusRequester,
    private val focusMap: SnapshotStateMap<*, *>,
    private val coordinator: HomeFocusCoordinator,
    private val items: List<*>,
    private val focusState: MutableState<*>,
    private val navState: MutableState<*>,
    private val pendingState: MutableState<*>,
    private val requester: FocusRequester
) {
    suspend fun run() {
        Log.d(
            "MoviesNav",
            "← requestContentFocus: " +
                "pendingNav=${pendingNav.value} " +
                "lastRestore=${lastRestore.value} " +
                "lastFocus=${lastFocus.value.section}[${lastFocus.value.index}] " +
                "menuActive=$menuActive " +
                "freezeRestore=${freezeRestore.value}"
        )
        // A pending navigation takes precedence over restoring content focus.
        if (pendingNav.value != null) return
        // This is cleared before the restore call, so it stays false whatever that call returns.
        contentActive.value = false
        val result = restoreFocusOnlyOrFallbackToLatestTab(
            bannerFocusRef,
            focusMap,
            coordinator,
            items,
            lastRestore,
            lastFocus,
            focusState,
            freezeRestore,
            navState,
            pendingState,
            requester
        )
        // The result is only logged, and run returns nothing to its caller.
        Log.d("MoviesNav", "← requestContentFocus result=$result")
    }
}
