/*
 * Runs one focus-sync pass for the movies screen. It passes the screen's mutable focus state
 * holders to syncMovieFocus, then has the coordinator prune its registry and clamp its last focus.
 * The coordinator cleanup always runs after the sync call returns.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState

private class MoviesFocusSyncEffect(
    private val coordinator: HomeFocusCoordinator,
    private val pendingTargetState: MutableState<String?>,
    private val uiState: MoviesUiState,
    private val selectedTabState: MutableState<Int>,
    private val bannerState: MutableState<Boolean>,
    private val contentState: MutableState<Int>,
    private val restoreTickState: MutableState<Int>,
    private val lastRestoreState: MutableState<String?>,
    private val focusFlagState: MutableState<Boolean>,
) {
    /**
     * There is no guard, so every call runs all three steps, even when nothing has changed.
     */
    fun run() {
        syncMovieFocus(
            pendingTarget = pendingTargetState,
            uiState = uiState,
            selectedTab = selectedTabState,
            nowShowingFocused = bannerState,
            lastContentFocusIndex = contentState,
            restoreContentTick = restoreTickState,
            lastRestoreContentSection = lastRestoreState,
            restorationJustFinished = focusFlagState,
        )
        coordinator.pruneRegistry()
        coordinator.clampLastFocus()
    }
}
