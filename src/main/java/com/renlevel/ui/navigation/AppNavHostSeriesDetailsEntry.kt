package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.seriesdetails.seriesDetailsScreen
import com.renlevel.viewModels.SeriesDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

/**
 * Series details screen entry of `AppNavHost`; every dependency is
 * captured at construction.
 */
internal class AppNavHostSeriesDetailsEntry(
    val navController: NavHostController,
    val scope: CoroutineScope,
    val prefs: AppPrefs,
    val eventLogger: AppEventLogger,
    val authRepository: AuthRepository,
    val pendingKeys: Set<String>,
    val detailsState: MutableState<LoadState<SeriesRaw>>,
    val favoriteState: MutableState<LoadState<Boolean>>,
    val refreshState: MutableState<Int>,
    val stateMap: SnapshotStateMap<Int, SeriesRaw>,
    val selectedState: MutableState<Int?>,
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
        val vm: SeriesDetailsViewModel = koinViewModel()
        seriesDetailsScreen(
            seriesId = seriesId,
            vm = vm,
            navController = navController,
            onLoad =
                remember(
                    navController,
                    scope,
                    prefs,
                    eventLogger,
                    authRepository,
                ) {
                    // Kept across recompositions so the screen gets a stable onLoad callback; a
                    // new action is built only when navController, scope, prefs, eventLogger or
                    // authRepository change.
                    AppNavHostSeriesLoadAction(
                        detailsState = detailsState,
                        favoriteState = favoriteState,
                        refreshState = refreshState,
                        selectedState = selectedState,
                        stateMap = stateMap,
                        navController = navController,
                        authRepository = authRepository,
                        eventLogger = eventLogger,
                        prefs = prefs,
                        scope = scope,
                    )
                },
            onToggleFav =
                remember(
                    pendingKeys,
                    scope,
                    prefs,
                    authRepository,
                ) {
                    // Same for the favourite toggle: it is rebuilt only when pendingKeys, scope,
                    // prefs or authRepository change.
                    AppNavHostSeriesFavouriteAction(
                        pendingKeys = pendingKeys,
                        scope = scope,
                        prefs = prefs,
                        stateMap = stateMap,
                        selectedState = selectedState,
                        authRepository = authRepository,
                    )
                },
        )
    }
}
