package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.ContinueWatchingGridUiState

/**
 * Shows the loading, error, empty or grid state for watch history. Focus, selection and ambient
 * state belong to the caller and are passed unchanged to ContinueWatchingGridItems.
 */
@Composable
internal fun ContinueWatchingGridContent(
    ambientColor: State<Color>,
    items: List<Any>,
    uiState: State<ContinueWatchingGridUiState>,
    gridState: LazyGridState,
    selectedItem: MutableState<Any?>,
    focusedIndex: MutableIntState,
    lastFocused: MutableState<Any?>,
    pendingIndex: MutableIntState,
    ambientSetter: (Color) -> Unit,
    ambientSource: MutableState<Color>,
    focusRequester: FocusRequester,
    focusStates: SnapshotStateMap<Any, MutableState<Boolean>>
) {
    // The backdrop uses the same opaque color that the bottom fade ends in, so the fade blends
    // into the background.
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)),
        contentAlignment = Alignment.TopStart
    ) {
        // This is declared first in the Box, so the glow is drawn behind every state below.
        PosterAmbientGlowLayer(ambientColor = ambientColor.value)

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The branch order sets priority: loading hides any error or items, and an error hides
            // both the empty message and the grid.
            when {
                uiState.value.isLoading -> {
                    ContinueWatchingGridLoading()
                }

                uiState.value.errorMessage != null -> {
                    Text(
                        text = uiState.value.errorMessage
                            ?: "Failed to load watch history",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White
                    )
                }

                items.isEmpty() -> {
                    Text(
                        text = "No watch history yet",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFFB6C1CF),
                        fontSize = 18.sp
                    )
                }

                else -> {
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
                        val hasMoreItemsBelow = remember(items.size, gridState) {
                            // derivedStateOf recomposes only when the Boolean flips, not on every
                            // scroll frame that changes layoutInfo. Keying on items.size keeps the
                            // comparison against the current lastIndex.
                            derivedStateOf {
                                val lastVisibleIndex =
                                    gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                                // With 12 items (lastIndex 11) and index 8 the last one visible,
                                // this is true. Once index 11 is visible, it is false. Before
                                // anything is laid out, the -1 fallback makes it true.
                                lastVisibleIndex < items.lastIndex
                            }
                        }

                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                            ProvideAppleTvScrollBehavior(normalizedParallax = 0.08f, 0) {
                                ContinueWatchingGridItems(
                                    gridState = gridState,
                                    items = items,
                                    selectedItem = selectedItem,
                                    focusedIndex = focusedIndex,
                                    lastFocused = lastFocused,
                                    pendingIndex = pendingIndex,
                                    ambientSetter = ambientSetter,
                                    ambientSource = ambientSource,
                                    focusRequester = focusRequester,
                                    focusStates = focusStates
                                )
                            }

                            // This is declared after the grid, so the fade is drawn over the
                            // grid's bottom 56dp.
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
