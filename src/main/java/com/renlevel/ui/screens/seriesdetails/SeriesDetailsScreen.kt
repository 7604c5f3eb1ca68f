/*
 * Renders a series page from the state flow of SeriesDetailsViewModel. SeriesDetailsScreen
 * collects that state, starts the load and favourite-message effects, and then shows one of three
 * things: the skeleton, a not-found message, or SeriesDetailsContent. SeriesDetailsContent lays
 * out a lazy column with a header, a season row, a loading shimmer and one EpisodeCard per
 * episode, and hands the screen's callbacks down to them. Each EpisodeCard keeps remembered press
 * state that its EpisodeRowKeyListener reads and writes. SeriesActionButton is the pill button
 * used for both the favourite toggle and the seasons.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.model.SeriesSeasonDto
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.viewModels.SeriesDetailsUiState
import com.renlevel.viewModels.SeriesDetailsViewModel
import kotlinx.coroutines.Job

/**
 * Series page: backdrop, title and plot with the favourite toggle, the season row and the selected
 * season's episodes. Select plays an episode; holding select (or Menu) toggles it watched.
 */
@Composable
fun SeriesDetailsScreen(
    seriesId: String,
    viewModel: SeriesDetailsViewModel,
    navController: NavController,
    onEpisodeClick: (SeriesEpisodeDto) -> Unit,
    onSeasonClick: (SeriesSeasonDto) -> Unit,
) {
    // The State object itself is passed to FavouriteMessageEffect, while uiState is the value read
    // during this composition.
    val state = viewModel.uiState.collectAsState()
    val uiState = state.value
    val context = LocalContext.current
    // Keyed on seriesId, so a new id cancels the running effect and starts a fresh load.
    LaunchedEffect(seriesId) { SeriesLoadEffect(viewModel, seriesId)() }
    // Keyed on favouriteMessage, so the effect restarts whenever the message changes to any new
    // value, null included.
    LaunchedEffect(uiState.favouriteMessage) { FavouriteMessageEffect(context, viewModel, state)() }
    BackHandler { navController.popBackStack() }
    when {
        // The skeleton appears only on a load with no series yet. If a reload happens while a
        // series is already present, the content stays on screen.
        uiState.isLoading && uiState.series == null -> SeriesDetailsSkeleton()
        // Reached when there is no series and nothing is loading, so the error text is shown, or
        // the fallback text if there is none.
        uiState.series == null -> Box(Modifier.fillMaxSize().background(Color(0xFF0B0D10)), contentAlignment = Alignment.Center) {
            Text(uiState.errorMessage ?: "Series not found", color = Color.White)
        }
        else -> SeriesDetailsContent(uiState, ToggleFavouriteAction(viewModel)::invoke, { index ->
            viewModel.selectSeason(index)
            // Uses the seasons from this composition's uiState. For an index outside that list,
            // getOrNull returns null and onSeasonClick is skipped, but selectSeason has still been
            // called.
            uiState.seasons.getOrNull(index)?.let(onSeasonClick)
        }, onEpisodeClick, viewModel::toggleWatchedEpisode)
    }
}

@Composable
internal fun SeriesDetailsContent(
    uiState: SeriesDetailsUiState,
    onToggleFavourite: () -> Unit,
    onSelectSeason: (Int) -> Unit,
    onPlayEpisode: (SeriesEpisodeDto) -> Unit,
    onToggleWatched: (SeriesEpisodeDto) -> Unit,
) {
    // Draws nothing without a series. SeriesDetailsScreen only calls this once series is non-null.
    val series = uiState.series ?: return
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)),
        contentPadding = PaddingValues(start = 48.dp, top = 32.dp, end = 48.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        item(key = "series_header") {
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp)) {
                // Falls back from thumbnail to cover to stills, taking the first one that is
                // non-null.
                AsyncImage(
                    model = series.thumbnail ?: series.cover ?: series.stills,
                    contentDescription = series.title,
                    modifier = Modifier.width(200.dp).height(300.dp),
                    contentScale = ContentScale.Crop,
                )
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(series.title, color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    Text(series.year, color = Color(0xFFB0BAC5), fontSize = 14.sp)
                    Text(series.plot, color = Color(0xFFCFD7E1), fontSize = 14.sp, maxLines = 6, overflow = TextOverflow.Ellipsis)
                    // The loading label takes precedence, so the favourite state is not shown
                    // while a toggle is in flight.
                    SeriesActionButton(
                        if (uiState.isFavouriteLoading) "Updating..." else if (uiState.isFavourite) "Remove favourite" else "Add to favourite",
                        onToggleFavourite,
                    )
                }
            }
        }
        // With no seasons the row is left out entirely.
        if (uiState.seasons.isNotEmpty()) item(key = "series_seasons") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A blank season title becomes "Season N" built from season_number. The button at
                // selectedSeasonIndex is drawn as selected.
                itemsIndexed(uiState.seasons) { index, season ->
                    SeriesActionButton(season.season_title.ifBlank { "Season ${season.season_number}" }, { onSelectSeason(index) }, index == uiState.selectedSeasonIndex)
                }
            }
        }
        // The shimmer sits above the episode items and does not replace them, so any episodes
        // already in the list stay visible while new ones load.
        if (uiState.isEpisodesLoading) item(key = "series_episodes_loading") { ShimmerBox(720.dp, 96.dp, 12.dp) }
        // Lazy keys must be unique, so two episodes with the same episode_id in this list would
        // fail.
        items(uiState.episodes, key = { it.episode_id }) { episode ->
            EpisodeCard(episode, episode.episode_id in uiState.watchedEpisodeIds, uiState.episodeProgressById[episode.episode_id], onPlayEpisode, onToggleWatched)
        }
    }
}

/** One episode row: number, title, plot, a watched mark or the saved progress. */
@Composable
internal fun EpisodeCard(
    episode: SeriesEpisodeDto,
    watched: Boolean,
    progress: Double?,
    onPlay: (SeriesEpisodeDto) -> Unit,
    onOptions: (SeriesEpisodeDto) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // These states are remembered so they outlive recomposition, which lets a key press and its
    // hold span several frames. A new EpisodeRowKeyListener is built on each recomposition but is
    // always given these same state objects.
    val pressed = remember { mutableStateOf(false) }
    val longPressed = remember { mutableStateOf(false) }
    val keyConsumed = remember { mutableStateOf(false) }
    val longPressJob = remember { mutableStateOf<Job?>(null) }
    // onPreviewKeyEvent sits ahead of clickable, so the listener sees select before clickable
    // does. If the listener consumes the key, the click is not triggered by it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp)
            .background(if (focused) Color(0xFF2A3440) else Color(0xFF151B22), RoundedCornerShape(12.dp))
            .border(if (focused) 2.dp else 1.dp, if (focused) Color.White else Color(0xFF2F3945), RoundedCornerShape(12.dp))
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent(EpisodeRowKeyListener(onOptions, episode, scope, onPlay, pressed, longPressed, keyConsumed, longPressJob))
            .clickable { onPlay(episode) }
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(model = episode.poster, contentDescription = episode.title, modifier = Modifier.width(128.dp).height(72.dp), contentScale = ContentScale.Crop)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("${episode.episode_number}. ${episode.title}", color = Color.White, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(episode.plot.orEmpty(), color = Color(0xFFB0BAC5), fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        when {
            watched -> Text("Watched", color = Color(0xFF2DD4BF), fontSize = 12.sp)
            // Watched takes precedence over progress. Progress is shown only when above zero and
            // is truncated, so 42.9 displays as "42%".
            progress != null && progress > 0.0 -> Text("${progress.toInt()}%", color = Color(0xFFB0BAC5), fontSize = 12.sp)
        }
    }
}

@Composable
private fun SeriesActionButton(label: String, onClick: () -> Unit, selected: Boolean = false) {
    var focused by remember { mutableStateOf(false) }
    // The background checks focus first, then selected, then the default colour, so a focused
    // selected season looks like any other focused button. The 999.dp radius keeps the corners
    // fully rounded into a pill.
    Box(
        modifier = Modifier
            .background(if (focused) Color.White else if (selected) Color(0xFF2A3440) else Color(0xFF1C2330), RoundedCornerShape(999.dp))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (focused) Color(0xFF0B0D10) else Color.White, fontSize = 14.sp)
    }
}

/** Placeholder shapes of the series page while it loads. */
@Composable
internal fun SeriesDetailsSkeleton() {
    // The placeholder sizes mirror the real layout: a 200 by 300 poster like the header image, and
    // 720 by 96 rows that match EpisodeCard's 96dp height.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)).padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(28.dp)) {
            ShimmerBox(200.dp, 300.dp, 12.dp)
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                ShimmerBox(420.dp, 32.dp, 8.dp)
                ShimmerBox(120.dp, 16.dp, 6.dp)
                ShimmerBox(560.dp, 72.dp, 8.dp)
            }
        }
        // Three placeholder episode rows stand in for the episodes list.
        repeat(3) { ShimmerBox(720.dp, 96.dp, 12.dp) }
    }
}
