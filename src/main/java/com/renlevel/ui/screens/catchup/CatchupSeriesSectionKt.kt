/*
 * Shows a five-column grid of series from SeriesViewModel, loaded by category id or by genre
 * label, with a shimmer grid while the first load runs and a "No result found" text when a load
 * returns nothing. Several effects steer D-pad focus: one hands the parent a callback that focuses
 * the first card, one focuses it once when live, one restores focus to a target index, and one
 * asks for the next page when the grid end becomes visible. Each card stores its FocusRequester in
 * a map keyed by item index. requestGridFocusAt scrolls to the item and then polls that map until
 * the card is composed. lastFocusJob holds the one pending focus request, so a newer request
 * cancels the older one.
 */
@file:JvmName("CatchupSeriesSectionKt")

package com.renlevel.ui.screens.catchup

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.SeriesUiState
import com.renlevel.viewModels.SeriesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CatchupSeriesSection(
    selectedIndex: Int,
    fallbackIndex: Int,
    focusId: String? = null,
    isLive: Boolean,
    categoryId: String? = null,
    label: String? = null,
    horizontalPadding: Dp = 20.dp,
    verticalPadding: Dp = 0.dp,
    onRegisterFocusRequest: (() -> Unit) -> Unit,
    onLeftEdge: () -> Unit,
    onBack: (() -> Unit)?,
    onSeriesClick: (String) -> Unit,
    onLoadMore: ((Int, Int) -> Unit)?,
    onFocused: (Int, Boolean) -> Unit,
    onDone: (() -> Unit)? = null,
    selectedIds: Set<String> = emptySet(),
    header: (@Composable () -> Unit)? = null,
) {
    val viewModel = koinViewModel<SeriesViewModel>()
    // Collected as State so that code inside coroutines reads the current uiState.value, not the
    // value captured at launch.
    val uiState = viewModel.uiState.collectAsState()
    val gridState = rememberLazyGridState()
    // Keyed by item index, not grid index. Cards fill the map as they compose, and
    // requestGridFocusAt reads it.
    val focusRequesters = remember { mutableStateMapOf<Int, FocusRequester>() }
    // These two flags make the live initial focus and the onDone call happen at most once while
    // this composable stays in composition.
    val didInitialScroll = remember { mutableStateOf(false) }
    val didInitialFocus = remember { mutableStateOf(false) }
    // Item count at the last loadNextPage call. It starts at -1 so the first check can never match
    // a real count.
    val lastPrefetchItemCount = remember { mutableIntStateOf(-1) }
    // Starts at 0, so a restore target of 0 is skipped by the restore effect. Index 0 is focused
    // by the two effects above instead.
    val lastRestoredIndex = remember { mutableIntStateOf(0) }
    val lastFocusJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    // The optional header occupies the first grid slot
    val headerOffset = if (header != null) 1 else 0

    // Restarts when categoryId changes. A null id loads nothing.
    LaunchedEffect(categoryId) {
        if (categoryId != null) viewModel.loadSeries(categoryId)
    }

    val currentLabel = rememberUpdatedState(label)

    // The effect is keyed on the label's value, so each new non-null label starts a new genre
    // load.
    LaunchedEffect(currentLabel.value) {
        val safeLabel = currentLabel.value
        if (safeLabel != null) viewModel.loadSeriesByGenre(safeLabel)
    }

    LaunchedEffect(uiState.value.items.size) {
        // The callback is registered again each time the item count changes. The lambda always
        // focuses item 0 through requestGridFocusAt.
        onRegisterFocusRequest {
            requestGridFocusAt(
                scope = scope,
                uiState = uiState,
                gridFocusState = lastFocusJob,
                focusRequesters = focusRequesters,
                gridState = gridState,
                headerOffset = headerOffset,
                index = 0
            )
        }
        // onDone fires the first time items are non-empty, and never again.
        if (uiState.value.items.isNotEmpty() && !didInitialFocus.value) {
            didInitialFocus.value = true
            onDone?.invoke()
        }
    }

    // Keyed on isLive as well, so a section that becomes live after its items arrive still gets
    // its first card focused once.
    LaunchedEffect(uiState.value.items.size, isLive) {
        if (!isLive || didInitialScroll.value || uiState.value.items.isEmpty()) return@LaunchedEffect

        didInitialScroll.value = true
        requestGridFocusAt(
            scope = scope,
            uiState = uiState,
            gridFocusState = lastFocusJob,
            focusRequesters = focusRequesters,
            gridState = gridState,
            headerOffset = headerOffset,
            index = 0
        )
    }

    LaunchedEffect(selectedIndex, uiState.value.items.size, focusId) {
        val items = uiState.value.items
        if (items.isEmpty()) return@LaunchedEffect

        // A matching focusId wins over selectedIndex. For example, focusId found at position 7
        // gives target 7. With no match, selectedIndex 12 and 10 items, target falls to
        // fallbackIndex; if that is also out of range, nothing is focused.
        val focusIdIndex = focusId?.let { targetFocusId -> items.indexOfFirst { it.id == targetFocusId } } ?: -1
        var targetIndex = if (focusIdIndex >= 0) focusIdIndex else selectedIndex

        if (targetIndex !in items.indices) targetIndex = fallbackIndex
        if (targetIndex !in items.indices) return@LaunchedEffect
        // Skips a target equal to the last one restored, so recomposition with the same inputs
        // does not yank focus back.
        if (targetIndex == lastRestoredIndex.intValue) return@LaunchedEffect

        lastRestoredIndex.intValue = targetIndex
        requestGridFocusAt(
            scope = scope,
            uiState = uiState,
            gridFocusState = lastFocusJob,
            focusRequesters = focusRequesters,
            gridState = gridState,
            headerOffset = headerOffset,
            index = targetIndex
        )
    }

    // Restarting on these keys re-reads the last visible index right away, so a prefetch can fire
    // after a page loads without any scroll.
    LaunchedEffect(
        gridState,
        uiState.value.items.size,
        uiState.value.currentPage,
        uiState.value.totalPages,
        uiState.value.isLoading
    ) {
        // Prefetch the next page once the end of the grid becomes visible
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { lastVisibleIndex ->
                val state = uiState.value
                val itemCount = state.items.size
                if (itemCount == 0 || state.isLoading) return@collect
                // Stops once currentPage reaches totalPages - 1. For example, with totalPages 3,
                // no more pages are requested at currentPage 2.
                if (state.currentPage >= state.totalPages - 1) return@collect
                // Compares in item indices by removing the header slot. With a header and 20
                // items, a last visible grid index of 20 gives 19, which reaches itemCount - 1 and
                // allows the load.
                if (lastVisibleIndex - headerOffset < itemCount - 1) return@collect
                // Prevents a second request for the same item count while the list has not grown.
                if (lastPrefetchItemCount.intValue == itemCount) return@collect

                lastPrefetchItemCount.intValue = itemCount
                viewModel.loadNextPage()
            }
    }

    // The shimmer shows only when nothing is loaded yet. A load with items already present falls
    // through, so the grid stays visible during page loads.
    if (uiState.value.isLoading && uiState.value.items.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            header?.invoke()
            ShimmerSeriesGrid(horizontalPadding, verticalPadding)
        }
        return
    }

    if (!uiState.value.isLoading && uiState.value.items.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            header?.invoke()
            Box(
                modifier = Modifier.fillMaxSize().padding(bottom = horizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                Text("No result found", color = Color(0xFFE3E9F5), fontSize = 18.sp)
            }
        }
        return
    }

    ProvideAppleTvScrollBehavior(0.08f, 0) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .padding(top = 6.dp),
            state = gridState,
            contentPadding = PaddingValues(
                start = verticalPadding,
                end = verticalPadding,
                top = 0.dp,
                bottom = horizontalPadding
            ),
            verticalArrangement = Arrangement.spacedBy(13.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp)
        ) {
            if (header != null) {
                // The header spans the whole row and takes grid index 0, which is why headerOffset
                // shifts scroll targets by one.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    header()
                }
            }
            itemsIndexed(
                items = uiState.value.items,
                key = { _, item -> item.id }
            ) { index, item ->
                val focusRequester = focusRequesters.getOrPut(index) { FocusRequester() }

                CatchupSeriesCard(
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Focus changes go to onFocused with the item index, not the grid
                            // index.
                            onFocused(index, it.isFocused)
                            // Focusing the first card scrolls to grid index 0 after a short delay.
                            // That index is the header when one is present, so the header comes
                            // back into view.
                            if (it.isFocused && index == 0) {
                                scope.launch {
                                    delay(50)
                                    gridState.scrollToItem(0)
                                }
                            }
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            when (event.key) {
                                Key.DirectionLeft -> {
                                    // Index % 5 == 0 is the first column. The edge callback runs,
                                    // but the event is not consumed.
                                    if (index % 5 == 0) onLeftEdge()
                                    false
                                }
                                Key.DirectionDown -> {
                                    val state = uiState.value
                                    // True when no item sits five positions later, meaning nothing
                                    // is directly below in the same column. With 23 items, index
                                    // 18 gives 23, so this is true. Index 17 gives 22, so this is
                                    // false.
                                    val atLastRow = index + 5 >= state.items.size

                                    if (atLastRow && state.currentPage < state.totalPages - 1 && onLoadMore != null) {
                                        // Asks the parent for the next page with a count of 5 and
                                        // consumes the press, so focus does not move down.
                                        onLoadMore(state.currentPage + 1, 5)
                                        true
                                    } else {
                                        false
                                    }
                                }
                                Key.Back, Key.Escape -> {
                                    onBack?.invoke()
                                    // Back and Escape are consumed only when an onBack handler
                                    // exists.
                                    onBack != null
                                }
                                else -> false
                            }
                        },
                    item = item,
                    isSelected = item.id in selectedIds,
                    onClick = { onSeriesClick(item.id) }
                )
            }
        }
    }
}

@Composable
fun ShimmerSeriesGrid(horizontalPadding: Dp, verticalPadding: Dp) {
    // Progress runs from 0 to 1 linearly every 900 ms and repeats forever. The gradient end slides
    // from the origin to (420, 260) px, which sweeps the highlight across each placeholder.
    val transition = rememberInfiniteTransition("seriesShimmer")
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = LinearEasing)
        ),
        label = "seriesShift"
    ).value
    val brush = Brush.linearGradient(
        colors = listOf(Color(0xFF1A2027), Color(0xFF2B3340), Color(0xFF1A2027)),
        start = Offset.Zero,
        end = Offset(progress * 420f, progress * 260f)
    )
    val placeholderShape = RoundedCornerShape(8.dp)

    // Uses the same columns, padding and spacing as the real grid, so content does not jump when
    // items arrive.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(top = 6.dp),
        contentPadding = PaddingValues(
            start = verticalPadding,
            end = verticalPadding,
            top = 0.dp,
            bottom = horizontalPadding
        ),
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp)
    ) {
        // Ten focusable placeholder cells fill two rows of five.
        items(10) {
            Column(
                modifier = Modifier.fillMaxWidth().focusable(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The poster block is fixed at 260 by 390 dp. The box below keeps a 260 : 90.121
                // width-to-height ratio and uses a flat color instead of the moving brush.
                Box(modifier = Modifier.size(260.dp, 390.dp).background(brush, shape = placeholderShape))
                Spacer(Modifier)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(260f / 90.121f)
                        .background(Color(0xFF1A2027), shape = placeholderShape)
                )
                Spacer(Modifier)
                // The two text bars take 78% and 62% of the cell width.
                Box(modifier = Modifier.fillMaxWidth(0.78f).height(14.dp).background(brush, shape = placeholderShape))
                Spacer(Modifier)
                Box(modifier = Modifier.fillMaxWidth(0.62f).height(10.dp).background(brush, shape = placeholderShape))
            }
        }
    }
}

/**
 * Negative or out-of-range indices are ignored. Otherwise the pending focus job is cancelled and
 * replaced by one that scrolls to index + headerOffset. It then polls every 16 ms, up to 60 times,
 * for that card's requester. For example, with a header, index 12 scrolls to grid index 13 and
 * waits about a second at most for card 12 to compose.
 */
fun requestGridFocusAt(
    scope: CoroutineScope,
    uiState: State<SeriesUiState>,
    gridFocusState: MutableState<Job?>,
    focusRequesters: SnapshotStateMap<Int, FocusRequester>,
    gridState: LazyGridState,
    headerOffset: Int,
    index: Int
) {
    if (index < 0) return
    if (index < uiState.value.items.size) {
        gridFocusState.value?.cancel()
        gridFocusState.value = scope.launch {
            gridState.scrollToItem(index + headerOffset)
            // Wait until the item is composed and its focus requester is registered
            repeat(60) {
                // Gives up if the list shrank while waiting, so a removed index is never focused.
                if (index >= uiState.value.items.size) return@launch
                val focusRequester = focusRequesters[index]
                if (focusRequester != null) {
                    // Any exception from requestFocus is swallowed, and the job still ends, so a
                    // failed attempt is not retried.
                    runCatching { focusRequester.requestFocus() }
                    return@launch
                }
                delay(16)
            }
        }
    }
}
