package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreen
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
        SeriesDetailsScreen(
            seriesId = seriesId,
            viewModel = koinViewModel(),
            navController = navController,
            // An episode without a download url cannot be played.
            onEpisodeClick = { episode ->
                episode.download_url?.takeIf { it.isNotBlank() }?.let { url -> launchPlayer(PlayerArgs(episode.title, 0, listOf(url))) }
            },
            onSeasonClick = {},
        )
    }
}
