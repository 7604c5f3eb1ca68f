/*
 * Lays out the whole content request screen inside a full-size Box, with a glow layer tinted by
 * glowColor and, above it, a LazyColumn whose items come from ContentRequestColumnBuilder. The
 * class keeps no state of its own. It forwards the caller's list states, focus requesters,
 * selection, search and detail holders, the view model and the back and close callbacks to the
 * builder, which produces the column's content. listState drives both the column's scrolling and
 * its snap fling behaviour, and the builder receives it as well.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope

// Root content of the content request screen: an ambient glow behind a vertically snapping list of sections.
class ContentRequestScreenContent(
    private val listState: LazyListState,
    private val onBack: Function0<Unit>,
    private val onClose: Function0<Unit>,
    private val scope: CoroutineScope,
    private val topListState: LazyListState,
    private val uiState: State<ContentRequestUiState>,
    private val mineListState: LazyListState,
    private val viewModel: ContentRequestViewModel,
    private val communityListState: LazyListState,
    private val resolvedListState: LazyListState,
    private val glowColor: State<Color>,
    private val tabsFocusRequester: FocusRequester,
    private val mineFocusRequester: FocusRequester,
    private val selectedIndex: MutableState<Int>,
    private val focusedRow: MutableState<Int>,
    private val searchQuery: MutableState<String>,
    private val communityFocusRequester: FocusRequester,
    private val expandedItem: MutableState<Any?>,
    private val resolvedFocusRequester: FocusRequester,
    private val detailItem: MutableState<Any?>,
    private val trendingFocusRequester: FocusRequester,
    private val searchResults: MutableState<List<Any?>>,
    private val searchFocusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke() {
        // Box children are drawn in order, so the glow sits under the column, and both are
        // anchored at the top-left corner.
        Box(Modifier.fillMaxSize().background(Color(4278914320L)), contentAlignment = Alignment.TopStart) {
            // Reading glowColor.value here makes this content recompose whenever the glow colour
            // changes.
            PosterAmbientGlowLayer(glowColor.value, null)

            val screenFlingBehavior = rememberAppleTvSnapFlingBehavior(listState)
            // The builder is recreated only when one of these keys changes. The focus requesters
            // and mutable holders are not keys, so a change to them alone does not rebuild it.
            val columnContent = remember(
                onBack,
                onClose,
                scope,
                topListState,
                listState,
                uiState,
                mineListState,
                viewModel,
                communityListState,
                resolvedListState,
            ) {
                // The builder gets the column's own listState alongside topListState,
                // mineListState, communityListState and resolvedListState, plus the focus
                // requesters it passes down for moving between sections.
                ContentRequestColumnBuilder(
                    tabsFocusRequester = tabsFocusRequester,
                    onBack = onBack,
                    onClose = onClose,
                    scope = scope,
                    topListState = topListState,
                    listState = listState,
                    mineFocusRequester = mineFocusRequester,
                    uiState = uiState,
                    mineListState = mineListState,
                    viewModel = viewModel,
                    selectedIndex = selectedIndex,
                    focusedRow = focusedRow,
                    searchQuery = searchQuery,
                    communityFocusRequester = communityFocusRequester,
                    communityListState = communityListState,
                    expandedItem = expandedItem,
                    resolvedFocusRequester = resolvedFocusRequester,
                    detailItem = detailItem,
                    trendingFocusRequester = trendingFocusRequester,
                    resolvedListState = resolvedListState,
                    searchResults = searchResults,
                    searchFocusRequester = searchFocusRequester
                )
            }
            // The 44dp start padding insets every section from the left edge. The top padding of
            // 27dp and bottom padding of 80dp leave space before the first section and after the
            // last one when scrolled to either end.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().padding(start = 44.dp),
                contentPadding = PaddingValues(top = 27.dp, bottom = 80.dp),
                flingBehavior = screenFlingBehavior,
                content = columnContent,
            )
        }
    }
}
