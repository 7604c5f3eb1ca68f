/*
 * Packs the screen's focus, banner and search state into action objects and hands them to optional
 * callbacks. launch builds a MoviesLaunchAction for the primary callback and a CatchupClickAction,
 * with a smaller subset of the same fields, for the secondary one. Both actions are given the very
 * same state holders this class received, so writes made through one action land in objects the
 * other action also references. A null callback skips its action entirely.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator

/**
 * اکشن‌های فوکوس را، در صورت وجود callback، به آن‌ها می‌دهد.
 */
internal class MoviesContentLaunch(
    private val onPrimaryAction: ((MoviesLaunchAction) -> Unit)?,
    private val onSecondaryAction: ((CatchupClickAction) -> Unit)?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val focusEnabled: Boolean,
    private val selectedMovie: MutableState<Movie?>,
    private val focusedIndex: MutableState<Int>,
    private val searchQuery: MutableState<String>,
    private val showBanner: MutableState<Boolean>,
    private val bannerVisible: MutableState<Boolean>,
    private val bannerFocusRef: BannerFocusRef,
    private val focusStates: SnapshotStateMap<Int, Boolean>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val items: List<Movie>,
    private val isBannerFocused: MutableState<Boolean>,
    private val lastKey: MutableState<String>,
    private val pendingFocus: MutableState<String?>,
    private val focusRequester: FocusRequester,
) {
    /**
     * The primary callback is always invoked before the secondary one. When both are set, any
     * change the primary callback makes synchronously to the shared state is already in place when
     * the CatchupClickAction callback runs.
     */
    fun launch() {
        // With onPrimaryAction null, the safe call skips both building the MoviesLaunchAction and
        // invoking anything.
        onPrimaryAction?.invoke(
            MoviesLaunchAction(
                scope = scope,
                focusEnabled = focusEnabled,
                selectedMovie = selectedMovie,
                focusedIndex = focusedIndex,
                searchQuery = searchQuery,
                showBanner = showBanner,
                bannerVisible = bannerVisible,
                bannerFocusRef = bannerFocusRef,
                focusStates = focusStates,
                focusCoordinator = focusCoordinator,
                items = items,
                isBannerFocused = isBannerFocused,
                lastKey = lastKey,
                pendingFocus = pendingFocus,
                focusRequester = focusRequester
            )
        )
        // Runs regardless of the first branch, so neither, either or both callbacks may fire. Only
        // scope, bannerVisible, focusedIndex, lastKey, pendingFocus and focusRequester go into
        // this action.
        onSecondaryAction?.invoke(
            CatchupClickAction(
                scope = scope,
                bannerVisible = bannerVisible,
                focusedIndex = focusedIndex,
                lastKey = lastKey,
                pendingFocus = pendingFocus,
                focusRequester = focusRequester
            )
        )
    }
}
