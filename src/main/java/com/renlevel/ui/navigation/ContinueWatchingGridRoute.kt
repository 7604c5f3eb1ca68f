/*
 * Shows the continue-watching grid and wires its two callbacks: opening an item hands that item,
 * together with the caller's home state, session state, cache and services, to
 * navigateToMediaboxPlayer, while back pops the navigation stack. The route keeps no state of its
 * own, so the player navigation receives the very same state objects and cache that the caller
 * owns.
 */
package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingGridScreen
import com.renlevel.viewModels.ContinueWatchingGridViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun AnimatedContentScope.ContinueWatchingGridRoute(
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
    // Koin resolves the view model for the current ViewModelStoreOwner, so recompositions of this
    // route reuse one instance.
    val viewModel: ContinueWatchingGridViewModel = koinViewModel()
    // The arguments are positional: the view model, then the item-open callback, then the back
    // callback.
    ContinueWatchingGridScreen(
        viewModel,
        { item ->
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
                item = item
            )
        },
        { navController.popBackStack() }
    )
}
