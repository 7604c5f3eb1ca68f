package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.PlayerQueueEntry
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreen
import com.renlevel.ui.screens.seriesdetails.buildAuthUrl
import com.renlevel.viewModels.SeriesDetailsViewModel
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel


/**
 * Series details screen entry of `AppNavHost`; every dependency is
 * captured at construction.
 */

internal class AppNavHostSeriesDetailsEntry(
    val navController: NavHostController,
    // The app's player launch, which runs the resume and playback access checks.
    val launchPlayer: (PlayerArgs) -> Unit,
) {
    /**
     * Composes the series details screen for one back-stack entry; when the route has no
     * "seriesId" argument nothing is drawn.
     */
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val seriesId = entry.arguments?.getString("seriesId")
        // With no id there is nothing to load, so the entry returns before creating a ViewModel or
        // any callbacks.
        if (seriesId == null) {
            return
        }
        // koinViewModel resolves against the current ViewModelStoreOwner, which inside a NavHost
        // is this back-stack entry.
        val viewModel: SeriesDetailsViewModel = koinViewModel()
        val credentials = koinInject<AppPrefs>().authCredentialsFlow.collectAsState(null).value
        SeriesDetailsScreen(
            seriesId = seriesId,
            viewModel = viewModel,
            navController = navController,
            // An episode without a download url cannot be played. The episode is the continue-watching item the player saves progress to.
            // The season's playable episodes go with it as the player's queue, so the player can go on to the next one.
            onEpisodeClick = { picked ->
                val creds = credentials
                val queue = if (creds == null) emptyList() else viewModel.uiState.value.episodes.mapNotNull { episode -> buildAuthUrl(episode.download_url, creds.username, creds.password)?.let { url ->
                    val item = ContinueWatchItem(creds.username, episode.episode_id.toLong(), viewModel.uiState.value.series?.title ?: episode.title,
                        files = listOf(ContinueWatchFile(episode.episode_id.toString())), posterUrl = episode.poster, mediaKind = "series",
                        episodeTitle = episode.title, playbackUrl = url)
                    PlayerQueueEntry(episode.title, url, item)
                } }
                val index = queue.indexOfFirst { it.watchlistItem?.movieId == picked.episode_id.toLong() }
                if (index >= 0) launchPlayer(PlayerArgs(picked.title, 0, listOf(queue[index].url), watchlistItem = queue[index].watchlistItem, queueStartIndex = index, queueEntries = queue))
            },
            onSeasonClick = {},
        )
    }
}
