package com.renlevel.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.data.trakt.TraktRefreshBus
import com.renlevel.ui.screens.trakt.TraktMovieDetailScreen
import com.renlevel.viewModels.TraktMovieDetailViewModel
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun TraktMovieDetailRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // Null arguments render nothing. A missing traktId reads as 0, the Bundle.getInt default.
    backStackEntry.arguments?.let { arguments ->
        val traktId = arguments.getInt("traktId")
        // With no owner given, this view model is scoped to the current back stack entry.
        val viewModel = koinViewModel<TraktMovieDetailViewModel>()
        val refreshBus = koinInject<TraktRefreshBus>()
        val navigationActions = koinInject<TraktNavigationActions>()
        TraktMovieDetailScreen(
            traktId = traktId,
            viewModel = viewModel,
            onBack = remember(refreshBus, navigationActions, navController) {
                // Rebuilt only when the bus, the actions or the controller change.
                // Signals the refresh and the detail return before popping, so both go out even
                // though the screen is leaving.
                {
                    refreshBus.signal()
                    navigationActions.signalDetailReturn()
                    navController.popBackStack()
                }
            }
        )
    }
}
