/*
 * Renders a five-column TV poster grid for one browse listing that EinthusanBrowseViewModel loads
 * from language, mode and extra. It shows an empty grid while loading, the error text on failure,
 * and the posters otherwise. Each poster registers its FocusRequester in a shared map keyed by
 * movie id and saves the id of the focused poster. Two effects use this: one focuses the first
 * poster once after the first load, and the other scrolls back to the saved poster and focuses it
 * again whenever the item list changes. The debounced ambient setter goes to the posters through
 * PosterAmbientLocal and tints the glow layer behind the grid.
 */
package com.renlevel.ui.screens.einthusan

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.brighten
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.EinthusanBrowseViewModel

@Composable
fun EinthusanGridScreen(
    label: String,
    language: EinthusanLanguage,
    mode: String,
    extra: String?,
    viewModel: EinthusanBrowseViewModel,
    onMovieClick: (EinthusanMovie) -> Unit,
    onBack: () -> Unit
) {
    val state by viewModel.uiState.collectAsState()
    val gridState = androidx.compose.foundation.lazy.grid.rememberLazyGridState()
    // Starts at the same dark color as the background, so the glow blends in until a poster
    // reports a color; animAmbient tweens toward each new value over 45 ms.
    var ambientColor by remember { mutableStateOf(Color(0xFF0B0D10)) }
    val animAmbient by androidx.compose.animation.animateColorAsState(
        targetValue = ambientColor, animationSpec = androidx.compose.animation.core.tween(45), label = "einthusanGridAmbient")
    // Remembered with no keys so the lambda keeps one identity across recompositions; every
    // incoming color is passed through brighten before it is stored.
    val ambientSetter: (Color) -> Unit = remember { { color: Color -> ambientColor = brighten(color) } }
    val debouncedSetter = rememberDebouncedPosterAmbientSetter(ambientSetter, gridState.isScrollInProgress)

    val scope = rememberCoroutineScope()
    val firstFocusRequester = remember { FocusRequester() }
    // Apple-TV-like focus: keep a stable FocusRequester per item so we can restore exactly the focused
    // poster when returning from details.
    val focusRequesterByMovieId = remember { mutableStateMapOf<String, FocusRequester>() }
    // Keyed on label, mode and extra, so switching to another listing resets the saved poster to
    // null, while the same listing keeps it in saved state.
    var focusedMovieId by rememberSaveable(label, mode, extra) { mutableStateOf<String?>(null) }
    var didFocusInitial by rememberSaveable(label, mode, extra) { mutableStateOf(false) }
    LaunchedEffect(label, language, mode, extra) { viewModel.load(language, mode, extra) }
    // Restarts when the loading flag, the item count or didFocusInitial changes; it does nothing
    // once initial focus is done or when a poster id is already saved, leaving focus to the
    // restore effect.
    LaunchedEffect(state.isLoading, state.items.size, didFocusInitial) {
        if (state.isLoading || state.items.isEmpty()) return@LaunchedEffect
        if (didFocusInitial) return@LaunchedEffect
        if (focusedMovieId != null) return@LaunchedEffect
        // The 80 ms pause gives the grid time to compose the first poster; runCatching absorbs the
        // exception requestFocus throws when the requester is not yet attached.
        kotlinx.coroutines.delay(80)
        runCatching { firstFocusRequester.requestFocus() }
        // Set even if requestFocus failed, so this listing never retries initial focus.
        didFocusInitial = true
    }

    // When returning from details, scroll to the focused poster and restore focus:
    // (1) scroll into view, then (2) retry focus briefly until the poster has registered its requester.
    LaunchedEffect(state.items) {
        val targetId = focusedMovieId ?: return@LaunchedEffect
        // If the saved movie is missing from the new list, the effect stops and focus is left
        // alone.
        val targetIndex = state.items.indexOfFirst { it.movieId == targetId }
        if (targetIndex < 0) return@LaunchedEffect

        runCatching { gridState.animateScrollToItem(targetIndex) }

        // Up to 8 tries, 40 ms apart, so at most about 320 ms. For example, a poster that
        // registers before the third try ends the loop after two delays.
        repeat(8) {
            val focused = runCatching {
                focusRequesterByMovieId[targetId]?.requestFocus()
                // Success means the requester is present in the map, not that focus was confirmed
                // to move.
                focusRequesterByMovieId.containsKey(targetId)
            }.getOrDefault(false)
            if (focused) return@LaunchedEffect
            kotlinx.coroutines.delay(40)
        }
    }

    // Disabled, so this handler never intercepts back presses and onBack is not called from here.
    BackHandler(enabled = false, onBack = onBack)

    // Everything composed inside, the posters included, receives debouncedSetter through
    // PosterAmbientLocal.
    CompositionLocalProvider(com.renlevel.ui.components.PosterAmbientLocal provides debouncedSetter) {
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)), contentAlignment = Alignment.TopStart) {
            com.renlevel.ui.components.PosterAmbientGlowLayer(animAmbient)

            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = label, color = Color.White, fontSize = 24.sp)
                Spacer(Modifier.height(14.dp))

                when {
                    state.isLoading -> {
                        // Keeps the same columns and spacing with no items, and does not take
                        // gridState, so the saved scroll position stays untouched while loading.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(5),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalArrangement = Arrangement.spacedBy(14.dp)
                        ) { }
                    }
                    // Checked after isLoading, so while loading is true an error message is not
                    // shown.
                    state.errorMessage != null -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(text = state.errorMessage.orEmpty(), color = Color.White)
                    }
                    else -> {
                        ProvideAppleTvScrollBehavior(0.08f, 0f) {
                            val flingBehavior = rememberAppleTvSnapFlingBehavior(gridState)
                            LazyVerticalGrid(
                            columns = GridCells.Fixed(5),
                            state = gridState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(bottom = 28.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            flingBehavior = flingBehavior
                        ) {
                            itemsIndexed(state.items) { index, movie ->
                                val itemFocusRequester = if (index == 0) firstFocusRequester else remember(movie.movieId) { FocusRequester() }
                                // Adding on entry and removing on dispose keeps the map limited to
                                // posters that are composed, which is what the restore loop's
                                // containsKey check relies on.
                                DisposableEffect(movie.movieId, itemFocusRequester) {
                                    focusRequesterByMovieId[movie.movieId] = itemFocusRequester
                                    onDispose { focusRequesterByMovieId.remove(movie.movieId) }
                                }

                                // With five columns, indices 0 to 4 form the top row, and
                                // cancelling up there stops focus from leaving the grid upward.
                                TvPosterCard(
                                    title = movie.title,
                                    imageUrl = movie.imageUrl,
                                    modifier = Modifier
                                        .focusRequester(itemFocusRequester)
                                        .focusProperties { if (index < 5) up = FocusRequester.Cancel }
                                        .onFocusChanged { st ->
                                            if (st.isFocused) {
                                                // Overwritten on every focus gain, so the saved id
                                                // is always the last focused poster, which is the
                                                // one the restore effect scrolls to.
                                                focusedMovieId = movie.movieId
                                            }
                                        },
                                    // TV posters should look tight (no rounding) + smaller size + fill crop.
                                    width = 170.dp,
                                    height = 250.dp,
                                    scale = androidx.compose.ui.layout.ContentScale.Crop,
                                    onClick = { onMovieClick(movie) }
                                )
                            }
                        }
                        }
                    }
                }
            }
        }
    }
}
