/*
 * Builds the item lambda for a lazy row of community requests: each index renders its item and
 * cached poster from uiState as a card and handles vertical D-pad moves. Index 0 binds the shared
 * firstFocusRequester so outside code can focus the row's first card, while other indices use a
 * remembered requester. Focus changes go to FocusTabHandler along with the three focused-index
 * states. Up and Down launch coroutines on scope that focus the neighbouring row, scrolling
 * otherListState and retrying when that fails.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Item content for the community request row: tracks focus per index and moves focus
 * to the neighbouring rows on D-pad up/down, scrolling the other list if needed.
 */
@Composable
internal fun ContentRequestItemContent(
    firstFocusRequester: FocusRequester,
    scope: CoroutineScope,
    listState: LazyListState,
    viewModel: ContentRequestViewModel,
    uiState: androidx.compose.runtime.State<ContentRequestUiState>,
    firstFocusedState: MutableState<Int>,
    secondFocusedState: MutableState<Int>,
    thirdFocusedState: MutableState<Int>,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    otherListState: LazyListState,
): @Composable LazyItemScope.(Int) -> Unit = {   index ->
    val item = uiState.value.community[index]
    val cardFocusReq = remember { FocusRequester() }
    val poster: String? = uiState.value.posterCache[item.tmdbId]
    showItemCard(
        item = item,
        inTvMode = true,
        onClick = { viewModel.openShowOrRequestTvTorrentPick(item) },
        posterUrl = poster,
        modifier = Modifier
            .focusRequester(if (index == 0) firstFocusRequester else cardFocusReq)
            .onFocusChanged(FocusTabHandler(index, firstFocusedState, secondFocusedState, thirdFocusedState))
            .onPreviewKeyEvent { ev ->
                if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown reaches here; Up and Down return true to consume the event so
                // default focus search does not also move focus, while other keys return false and
                // propagate.
                when (ev.key) {
                    Key.DirectionUp -> {
                        scope.launch {
                            // The row snaps back to its first item before leaving upward, and the
                            // 16 ms wait gives roughly one frame for layout before the focus
                            // request.
                            listState.scrollToItem(0); kotlinx.coroutines.delay(16)
                            // requestFocus throws when the requester is not attached to a composed
                            // node, so the catch scrolls otherListState and then retries.
                            try { upFocusRequester.requestFocus() } catch (_: Throwable) {
                                otherListState.animateHubSectionIntoViewDefault(2)
                                kotlinx.coroutines.delay(60)
                                // There are up to three more attempts, 30 ms apart, with each
                                // failure swallowed; the worst case is 60 + 3×30 = 150 ms before
                                // giving up silently.
                                repeat(3) { try { upFocusRequester.requestFocus() } catch (_: Throwable) {}
                                    kotlinx.coroutines.delay(30) }
                            }
                        }; true
                    }
                    Key.DirectionDown -> {
                        scope.launch {
                            // Unlike Up, this row's scroll position is left unchanged.
                            kotlinx.coroutines.delay(16)
                            try { downFocusRequester.requestFocus() } catch (_: Throwable) {
                                // This is the same fallback as Up, but with argument 4.
                                otherListState.animateHubSectionIntoViewDefault(4)
                                kotlinx.coroutines.delay(60)
                                repeat(3) { try { downFocusRequester.requestFocus() } catch (_: Throwable) {}
                                    kotlinx.coroutines.delay(30) }
                            }
                        }; true
                    }
                    else -> false
                }
            },
    )
}
