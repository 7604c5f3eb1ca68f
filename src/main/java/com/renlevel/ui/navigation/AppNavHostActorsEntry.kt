/*
 * Shows the actors list destination. It gets ActorsListViewModel from Koin, then renders
 * ActorsListScreen with a RouteNavigator, built over the shared NavHostController, as the actor
 * click handler.
 */
package com.renlevel.ui.navigation

import app.navigation.actions.RouteNavigator
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.actors.ActorsListScreen
import com.renlevel.viewModels.ActorsListViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Actors list screen entry of `AppNavHost`.
 */
internal class AppNavHostActorsEntry(
    val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // koinViewModel resolves the view model from the current ViewModelStoreOwner, so
        // recomposition reuses the same instance instead of creating a new one.
        val vm: ActorsListViewModel = koinViewModel()
        ActorsListScreen(
            viewModel = vm,
            onActorClick =
                remember(navController) {
                    // remember keyed on navController keeps one RouteNavigator across
                    // recompositions, so ActorsListScreen gets a stable onActorClick.
                    RouteNavigator(
                        navController = navController,
                        8,
                    )
                },
        )
    }
}
