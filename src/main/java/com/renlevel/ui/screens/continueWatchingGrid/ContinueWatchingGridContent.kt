/*
 * Renders the continue-watching screen: a dark backdrop with an ambient glow, then one of four
 * views chosen by state (loading, error text, empty message, or a titled six-column poster grid).
 * ContinueWatchingGridContent remembers the shared snapshot states, passes them to the private
 * grid class and calls it. Clicking a playable card records its id, bumps a target counter and
 * forwards the item. When a selected id is supplied, that card's effect requests focus, then
 * clears the selected and clicked ids and copies the target counter into the source counter. A
 * derived flag adds a bottom fade while items remain below the visible range.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior

import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.ContinueWatchingGridUiState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Holds everything the grid needs, so that invoking it draws the grid. Cards are keyed by movieId,
 * so ids must be unique within items: lazy grids reject duplicate keys, and the requester map is
 * keyed the same way.
 */
private class ContinueWatchingGridItems(
    private val gridState: androidx.compose.foundation.lazy.grid.LazyGridState,
    private val items: List<com.renlevel.data.watchlist.ContinueWatchItem>,
    private val selectedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val targetCounter: androidx.compose.runtime.MutableIntState,
    private val clickedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val sourceCounter: androidx.compose.runtime.MutableIntState,
    private val onItemClick: (com.renlevel.data.watchlist.ContinueWatchItem) -> Unit,
    private val focusedMovieState: androidx.compose.runtime.MutableState<Long?>,
    private val firstFocusRequester: FocusRequester,
    private val focusRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<Any, FocusRequester>
) {
    @Composable
    operator fun invoke() {
        // Remembered against gridState, so fling gestures settle through the snap behavior for
        // this grid.
        val gridFlingBehavior = rememberAppleTvGridSnapFlingBehavior(gridState = gridState)
        // Six fixed columns of 120 dp cards with 13 dp gaps; the 20 dp top and 28 dp bottom
        // padding scroll with the content.
        LazyVerticalGrid(
            state = gridState,
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 20.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            flingBehavior = gridFlingBehavior
        ) {
            // Index 0 uses the caller's firstFocusRequester so the caller can focus the first
            // card. Other cards get a requester created on first use and kept in the shared map by
            // movieId, so the same requester returns when a card scrolls back into view.
            itemsIndexed(
                items,
                key = { _, item -> item.movieId }
            ) { index, item ->
                val focusRequester = if (index == 0) firstFocusRequester else focusRequesters.getOrPut(item.movieId) { FocusRequester() }
                // The effect restarts when the selection, the item id or targetCounter changes.
                // Because every click increments targetCounter, selecting the same id again still
                // reruns it.
                LaunchedEffect(selectedMovieState.value, item.movieId, targetCounter.intValue) {
                    // Every card runs this effect, but only the card whose id equals the selection
                    // goes on to request focus.
                    if (selectedMovieState.value != item.movieId) return@LaunchedEffect
                    // The card may not be attached yet, so focusing is retried a few times.
                    repeat(10) {
                        // requestFocus throws while the requester is not yet attached to a node,
                        // and runCatching turns that into a retry. Ten failures with a 35 ms pause
                        // after each give up after about 350 ms, leaving the selection set.
                        val ok = runCatching { focusRequester.requestFocus() }.isSuccess
                        if (ok) {
                            // Clearing the selection changes the effect key; the relaunched effect
                            // exits at the guard, so focus is not grabbed again. Matching
                            // sourceCounter to targetCounter marks the request as handled.
                            clickedMovieState.value = null
                            selectedMovieState.value = null
                            sourceCounter.intValue = targetCounter.intValue
                            return@LaunchedEffect
                        }
                        delay(35)
                    }
                }
                // progress is read as a percentage and clamped: 45 becomes 0.45, 130 becomes 1.0,
                // and a negative value becomes 0. Gaining focus records the card's id in
                // focusedMovieState.
                TvPosterCard(
                    title = item.title,
                    imageUrl = item.posterUrl.orEmpty(),
                    progress = (item.progress / 100.0).toFloat().coerceIn(0f, 1f),
                    modifier = Modifier.focusRequester(focusRequester),
                    width = 120.dp,
                    height = 216.dp,
                    scale = ContentScale.Crop,
                    onClick = {
                        if (item.resolvedPlaybackSource().isNotBlank()) {
                            // Reached only when resolvedPlaybackSource is non-blank; clicks on
                            // other cards do nothing.
                            clickedMovieState.value = item.movieId
                            // Incrementing changes a key of every card's focus effect, so a later
                            // selection of this id triggers a fresh focus attempt.
                            targetCounter.intValue += 1
                            onItemClick(item)
                        }
                    },
                    onFocusChanged = { focused -> if (focused) focusedMovieState.value = item.movieId }
                )
            }
        }
    }
}



/**
 * The first matching branch wins: loading beats an error, and an error beats an empty list.
 * selectedMovieId is used only if it is a Long; any other value means no selection.
 */
@Composable
internal fun ContinueWatchingGridContent(
    ambientColor: Color,
    displayedItems: List<com.renlevel.data.watchlist.ContinueWatchItem>,
    uiState: ContinueWatchingGridUiState,
    gridState: LazyGridState,
    selectedMovieId: Any?,
    shouldFocusSelected: Boolean,
    shouldFocusFirstItem: Boolean,
    focusAttempt: Int,
    focusedIndex: Int,
    onItemClick: (com.renlevel.data.watchlist.ContinueWatchItem) -> Unit,
    firstItemFocusRequester: FocusRequester,
    itemFocusRequesters: SnapshotStateMap<Any, FocusRequester>
) {
    // The opaque backdrop is drawn first and the glow layer sits above it, behind all content.
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)),
        contentAlignment = Alignment.TopStart
    ) {
        PosterAmbientGlowLayer(color = ambientColor)

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // For example, isLoading true with an errorMessage set still shows the loading view.
            when {
                uiState.isLoading -> {
                    ContinueWatchingGridLoading()
                }

                // Reached only when not loading, so the error text replaces the grid entirely.
                uiState.errorMessage != null -> {
                    Text(
                        text = uiState.errorMessage
                            ?: "Failed to load watch history",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White
                    )
                }

                // The empty message appears only without loading or an error, even if gridState
                // still holds a scroll position.
                displayedItems.isEmpty() -> {
                    Text(
                        text = "No watch history yet",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFFB6C1CF),
                        fontSize = 18.sp
                    )
                }

                else -> {
                    // Header text, a 14 dp gap, then the grid with its fade overlay; the 28 dp
                    // side padding frames all three.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 28.dp, end = 28.dp, top = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Continue Watching",
                            color = Color.White,
                            fontSize = 24.sp
                        )

                        Spacer(modifier = Modifier.height(14.dp))

                        // True while grid items remain below the visible area; drives the bottom fade.
                        val hasMoreItemsBelow = remember(displayedItems.size, gridState) {
                            // Reading layoutInfo inside derivedStateOf means readers update only
                            // when the result flips. With 13 items (last index 12) and index 11 as
                            // the last visible one, it is true; with nothing laid out, -1 also
                            // gives true.
                            derivedStateOf {
                                val lastVisibleIndex =
                                    gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                                lastVisibleIndex < displayedItems.lastIndex
                            }
                        }

                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                            ProvideAppleTvScrollBehavior(0.08f, 0f) {
                                // The arguments follow the constructor order. The selected state
                                // is rebuilt when selectedMovieId, shouldFocusSelected or
                                // focusAttempt changes, and holds the id only when
                                // shouldFocusSelected is set. The target counter is reseeded from
                                // focusAttempt, so a new attempt restarts the focus effects. The
                                // clicked, source-counter and focused states are remembered once.
                                ContinueWatchingGridItems(
                                    gridState, displayedItems, remember(selectedMovieId, shouldFocusSelected, focusAttempt) { mutableStateOf(if (shouldFocusSelected) selectedMovieId as? Long else null) }, remember(focusAttempt) { mutableIntStateOf(focusAttempt) },
                                    remember { mutableStateOf<Long?>(null) }, remember { mutableIntStateOf(0) }, onItemClick,
                                    remember { mutableStateOf<Long?>(null) }, firstItemFocusRequester, itemFocusRequesters
                                )()
                            }

                            // Drawn after the grid so it overlays the bottom 56 dp. It fades from
                            // transparent to the backdrop color, so the cards blend into the
                            // background.
                            if (hasMoreItemsBelow.value) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(56.dp)
                                        .align(Alignment.BottomCenter)
                                        .background(
                                            Brush.verticalGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color(0xA60B0D10),
                                                    Color(0xFF0B0D10)
                                                )
                                            )
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
