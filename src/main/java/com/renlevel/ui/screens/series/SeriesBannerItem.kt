/*
 * Renders the referral banner entry of the series list by handing ReferralBannerItem four
 * callbacks. Each callback is built inside remember, so the same object survives recomposition
 * until one of its keys changes. The focus-scroll and sort callbacks are two SeriesSectionAction
 * instances given identical arguments and distinguished only by their code. Any change to one
 * argument list must be made to the other.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import app.effects.SeriesPanelLambda
import app.ui.lambdas.ActionInvoker
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.ReferralBannerItem
import kotlinx.coroutines.CoroutineScope

// Referral banner entry of the series content list.
@Composable
internal fun LazyItemScope.SeriesBannerItem(
    focusCoordinator: HomeFocusCoordinator,
    bannerFocusRef: BannerFocusRefLambda,
    expandedState: MutableState<Any?>,
    onClick: () -> Unit,
    heroState: State<Any?>,
    widgetSlots: SeriesWidgetSlots,
    pendingState: MutableState<Any?>,
    sortState: MutableState<Any?>,
    onRetry: () -> Unit,
    scope: CoroutineScope,
    listState: LazyListState,
    focusRequester: FocusRequester,
    focusedIndexState: MutableIntState,
    itemsByKey: Map<Any?, Any?>,
    indexByKey: Map<Any?, Any?>,
    loadingState: MutableState<Any?>,
    itemStates: SnapshotStateMap<Any?, Any?>,
    dialogState: MutableState<Any?>,
    scrollState: MutableState<Any?>,
    bannerState: MutableState<Any?>
) {
    // Only focusCoordinator is a remember key for the progress callback, so the loadingState it
    // holds is the one captured when focusCoordinator last changed.
    ReferralBannerItem(text = "", progress = remember(focusCoordinator) {
            ActionInvoker(code = 5, arg = focusCoordinator, capturedValue =
                loadingState)
        }, onInfo = remember(bannerFocusRef) {
            // The info callback is rebuilt only when bannerFocusRef changes; itemStates is
            // captured but is not a key.
            com.stripe.android.networking.e_2(25, bannerFocusRef, itemStates)
        }, onClaim = remember(expandedState, onClick) {
            // The claim callback is keyed on expandedState and onClick; dialogState is captured
            // but is not a key, so a new dialogState instance alone does not rebuild it.
            SeriesPanelLambda(code = 5, arg1 = onClick, arg2 = dialogState,
                capturedValue = expandedState)
        }, onFocusScroll = remember(heroState, widgetSlots, pendingState, sortState,
            expandedState, onRetry, focusCoordinator, scope, listState, focusRequester,
            focusedIndexState, bannerFocusRef, itemsByKey, indexByKey) {
                // The fourteen keys cover most inputs, but itemStates, scrollState and bannerState
                // are passed without being keys, so they keep their first captured instances until
                // some key changes.
                SeriesSectionAction(code = 6, arg1 = widgetSlots, arg2 = heroState,
                    arg3 = focusCoordinator, arg4 = bannerFocusRef, arg5 = itemStates,
                    arg6 = itemsByKey, arg7 = focusRequester, arg8 = focusedIndexState,
                    arg9 = onRetry, arg10 = pendingState, arg11 = sortState, arg12 =
                    expandedState, arg13 = scrollState, arg14 = scope, arg15 = bannerState,
                    arg16 = listState, arg17 = indexByKey)
            }, onSortClick = remember(heroState, widgetSlots, pendingState, sortState,
            expandedState, onRetry, focusCoordinator, scope, listState, focusRequester,
            focusedIndexState, bannerFocusRef, itemsByKey, indexByKey) {
                // Uses the same keys and seventeen arguments as the focus-scroll callback,
                // differing only in code 7, so edits to either list belong in both.
                SeriesSectionAction(code = 7, arg1 = widgetSlots, arg2 = heroState,
                    arg3 = focusCoordinator, arg4 = bannerFocusRef, arg5 = itemStates,
                    arg6 = itemsByKey, arg7 = focusRequester, arg8 = focusedIndexState,
                    arg9 = onRetry, arg10 = pendingState, arg11 = sortState, arg12 =
                    expandedState, arg13 = scrollState, arg14 = scope, arg15 = bannerState,
                    arg16 = listState, arg17 = indexByKey)
            }, margin = null)
}
