/*
 * Shows the continue-watching list as a paged grid with managed focus, plus a shimmering
 * placeholder grid for while it loads. The screen composable collects the view model's state,
 * starts the first load, asks for more items as the grid nears the end of what is shown, and moves
 * focus to a remembered item once data arrives, then hands everything to the content composable. A
 * poster ambient color flows the other way: descendants set it through PosterAmbientLocal, and it
 * is animated before it is passed down as the background tint. The focus flags are
 * rememberSaveable state shared by the effects below, so they survive recreation of the screen's
 * saved state.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.gestures.stopScroll

import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.components.ShimmerFill
import com.renlevel.viewModels.ContinueWatchingGridViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun ContinueWatchingGridScreen(
    viewModel: ContinueWatchingGridViewModel,
    onItemClick: (ContinueWatchItem) -> Unit,
    onBack: () -> Unit
) {
    // Because this is a delegated local, lambdas in the effects below read the current state on
    // each access, not the value captured at launch.
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // The starting tint is the same opaque color the loading gradient fades into.
    var ambientColor by remember { mutableStateOf(Color(0xFF0B0D10)) }
    // The short 45 ms tween smooths poster-to-poster color changes without visibly lagging behind
    // focus.
    val animatedAmbientColor by animateColorAsState(
        targetValue = ambientColor,
        animationSpec = tween(durationMillis = 45),
        label = "cwGridAmbientColor"
    )
    val gridState = rememberLazyGridState()
    // Remembered so the setter keeps one identity across recompositions; it is wrapped together
    // with the grid's scrolling flag before being provided to descendants.
    val ambientSetter = remember { { color: Color -> ambientColor = color } }
    val setAmbientColor = rememberDebouncedPosterAmbientSetter(ambientSetter, gridState.isScrollInProgress)

    val firstItemFocusRequester = remember { FocusRequester() }
    // Starts empty here and is passed to the content next to the single first-item requester.
    val itemFocusRequesters = remember { mutableStateMapOf<Any, FocusRequester>() }

    var selectedMovieId by rememberSaveable { mutableStateOf<Any?>(null) }
    var shouldFocusSelected by rememberSaveable { mutableStateOf(false) }
    var shouldFocusFirstItem by rememberSaveable { mutableStateOf(false) }
    var focusAttempt by rememberSaveable { mutableIntStateOf(0) }
    var focusedIndex by rememberSaveable { mutableIntStateOf(0) }
    var hasRequestedInitialFocus by rememberSaveable { mutableStateOf(false) }

    // Only the first displayedCount items are shown; a count larger than allItems yields the whole
    // list, and zero yields an empty list.
    val displayedItems = uiState.allItems.take(uiState.displayedCount)

    LaunchedEffect(Unit) {
        viewModel.load()
    }

    // Requests the next page once the last visible item gets close to the end of the displayed items.
    LaunchedEffect(gridState, uiState.canLoadMore) {
        // For example, with 30 displayed items the threshold is 24, so loadMore fires once index
        // 24 or later is the last visible cell; with 6 or fewer items the threshold is 0, so any
        // emission, including an empty layout read as 0, requests more. distinctUntilChanged stops
        // repeated requests for the same index, and the effect restarts when canLoadMore changes.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                val nearEndIndex = (uiState.displayedCount - CONTINUE_WATCHING_GRID_LOAD_MORE_BUFFER).coerceAtLeast(0)
                if ((lastVisibleIndex ?: 0) >= nearEndIndex) {
                    viewModel.loadMore()
                }
            }
    }

    // Runs once per saved state: hasRequestedInitialFocus stays true afterwards, so later loads do
    // not steal focus again.
    LaunchedEffect(uiState.isLoading, displayedItems.isNotEmpty()) {
        if (!uiState.isLoading && displayedItems.isNotEmpty() && !hasRequestedInitialFocus) {
            // A remembered id that is no longer among the displayed items gives -1, which falls
            // back to index 0.
            val currentSelectedIndex = displayedItems.indexOfFirst { it.movieId == selectedMovieId }
            val initialIndex = if (currentSelectedIndex >= 0) currentSelectedIndex else 0
            selectedMovieId = displayedItems[initialIndex].movieId
            hasRequestedInitialFocus = true
            shouldFocusSelected = true
            // This collection never completes, so it keeps watching the layout until a key changes
            // and the effect is cancelled.
            snapshotFlow { gridState.layoutInfo.visibleItemsInfo }
                .collect { visibleItems ->
                    if (shouldFocusSelected) {
                        // Matches either the grid position or the item key, so the check still
                        // succeeds if only one of them lines up.
                        val selectedVisible = visibleItems.any {
                            (it.index as? Int) == initialIndex || it.key == selectedMovieId
                        }
                        if (selectedVisible) {
                            // The pauses let the layout settle; stopping the scroll first keeps an
                            // ongoing fling from moving the target after focus lands.
                            delay(45)
                            runCatching { gridState.stopScroll() }
                            delay(45)
                            // requestFocus throws when the requester is not attached to any node,
                            // so failures are swallowed, and the flag is still cleared, ending the
                            // attempt.
                            runCatching { firstItemFocusRequester.requestFocus() }
                            shouldFocusSelected = false
                        }
                    }
                }
        }
    }

    // Restarts whenever focusAttempt changes or the item count changes, but acts only while
    // shouldFocusFirstItem is set and there is at least one item.
    LaunchedEffect(focusAttempt, displayedItems.size) {
        if (shouldFocusFirstItem && displayedItems.isNotEmpty()) {
            repeat(2) {
                // Scrolling is skipped for a lone item when no more pages can arrive.
                val hasEnoughItemsToScroll = displayedItems.size > 1 || uiState.canLoadMore
                if (hasEnoughItemsToScroll) {
                    gridState.stopScroll()
                    gridState.scrollToItem(0)
                }
                selectedMovieId = displayedItems.firstOrNull()?.movieId
                focusedIndex = 0
                // Clearing this flag and raising shouldFocusSelected hands the actual focus
                // request to the selected-item handling.
                shouldFocusFirstItem = false
                shouldFocusSelected = true
            }
        }
    }

    // System back goes straight to onBack; this screen keeps no back stack of its own.
    BackHandler(onBack = onBack)

    // Posters inside the content report their color through this local, which feeds the debounced
    // setter above.
    CompositionLocalProvider(PosterAmbientLocal provides setAmbientColor) {
        ContinueWatchingGridContent(
            ambientColor = animatedAmbientColor,
            displayedItems = displayedItems,
            uiState = uiState,
            gridState = gridState,
            selectedMovieId = selectedMovieId,
            shouldFocusSelected = shouldFocusSelected,
            shouldFocusFirstItem = shouldFocusFirstItem,
            focusAttempt = focusAttempt,
            focusedIndex = focusedIndex,
            onItemClick = onItemClick,
            firstItemFocusRequester = firstItemFocusRequester,
            itemFocusRequesters = itemFocusRequesters,
        )
    }
}

@Composable
fun ContinueWatchingGridLoading() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 28.dp, top = 20.dp, end = 28.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Stands in for the screen title while data loads.
        ShimmerBox(320.dp, 36.dp, 8.dp)

        Spacer(modifier = Modifier.height(14.dp))

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Six fixed columns with 18 skeletons give exactly three full rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 28.dp),
                verticalArrangement = Arrangement.spacedBy(13.dp),
                horizontalArrangement = Arrangement.spacedBy(13.dp)
            ) {
                items(CONTINUE_WATCHING_GRID_SKELETON_COUNT) {
                    // The aspect ratio divides two Dp values into a plain float, 120/216, so each
                    // card is taller than wide whatever the column width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 1.dp)
                            .aspectRatio(CONTINUE_WATCHING_GRID_ITEM_WIDTH / CONTINUE_WATCHING_GRID_ITEM_HEIGHT)
                            .ambientSoftShadow(
                                radius = CONTINUE_WATCHING_GRID_ITEM_CORNER,
                                offsetY = 7.dp,
                                lightAlpha = 0.28f,
                                darkAlpha = 0.52f
                            )
                            .clip(RoundedCornerShape(CONTINUE_WATCHING_GRID_ITEM_CORNER))
                    ) { ShimmerFill(cornerRadius = CONTINUE_WATCHING_GRID_ITEM_CORNER) }
                }
            }

            // Overlays the bottom 56 dp of the grid, fading the skeletons into the opaque
            // background color.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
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

/**
 * Number of items before the end of the displayed list at which the next page is requested.
 */
private const val CONTINUE_WATCHING_GRID_LOAD_MORE_BUFFER = 6

private const val CONTINUE_WATCHING_GRID_SKELETON_COUNT = 18
private val CONTINUE_WATCHING_GRID_ITEM_WIDTH = 120.dp
private val CONTINUE_WATCHING_GRID_ITEM_HEIGHT = 216.dp
private val CONTINUE_WATCHING_GRID_ITEM_CORNER = 14.dp

/** Soft drop shadow under a skeleton card, stronger on a dark system theme. */
private fun Modifier.ambientSoftShadow(radius: Dp, offsetY: Dp, lightAlpha: Float, darkAlpha: Float): Modifier = composed {
    // composed is needed because isSystemInDarkTheme can only be read inside a composition.
    val alpha = if (isSystemInDarkTheme()) darkAlpha else lightAlpha
    drawBehind {
        // The rectangle has the card's full size but is shifted down by offsetY, so only a band
        // below the card shows; it is drawn before the clip in the chain and so is not cut by it.
        drawRoundRect(Color.Black.copy(alpha = alpha), topLeft = Offset(0f, offsetY.toPx()), size = size, cornerRadius = CornerRadius(radius.toPx()))
    }
}
