package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreen
import com.renlevel.viewModels.EinthusanDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

/**
 * Turns the back-stack arguments into an EinthusanMovie for the details screen. Every text
 * argument is URL-decoded before it is checked for the "-" placeholder.
 */
@Composable
internal fun AnimatedContentScope.EinthusanDetailsRoute(
    backStackEntry: NavBackStackEntry,
    uiState: MutableState<HomeUiState>,
    searchQuery: MutableState<String>,
    selectedTab: MutableState<HomeTab>,
    dialogState: MutableState<AuthDialogState?>,
    sessionState: State<UserSessionState>,
    stateCache: SnapshotStateMap<String, Any>,
    navController: NavHostController,
    authRepository: AuthRepository,
    logger: AppEventLogger,
    prefs: AppPrefs,
    coroutineScope: CoroutineScope
) {
    // "-" stands for an argument that was left out of the route
    val movieId = backStackEntry.arguments?.getString("movieId")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" }.orEmpty()
    // A missing or "-" language falls back to "hindi", and a missing title falls back to
    // "Einthusan". The image and referer become empty strings instead.
    val language = backStackEntry.arguments?.getString("language")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" } ?: "hindi"
    val title = backStackEntry.arguments?.getString("title")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" } ?: "Einthusan"
    val image = backStackEntry.arguments?.getString("image")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" }.orEmpty()
    // uhd is not URL-decoded. toBooleanStrictOrNull accepts only exactly "true" or "false", so
    // "True", "1" or a missing value all give false.
    val uhd = backStackEntry.arguments?.getString("uhd")?.toBooleanStrictOrNull() ?: false
    val referer = backStackEntry.arguments?.getString("referer")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" }.orEmpty()
    // The arguments are positional, so their order must match EinthusanDetailsScreen. The player
    // callback passes all the shared home state along with the chosen stream and start position.
    EinthusanDetailsScreen(
        EinthusanMovie(movieId, language, title, image, uhd, referer),
        koinViewModel<EinthusanDetailsViewModel>(),
        { movie, stream, startPositionMs ->
            navController.navigateToMediaboxPlayer(
                uiState = uiState,
                searchQuery = searchQuery,
                selectedTab = selectedTab,
                dialogState = dialogState,
                sessionState = sessionState,
                stateCache = stateCache,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                scope = coroutineScope,
                movie = movie,
                stream = stream,
                startPositionMs = startPositionMs
            )
        },
        { route -> navController.navigate(route) },
        navController::popBackStack
    )
}
