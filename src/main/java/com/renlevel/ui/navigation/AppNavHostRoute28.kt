package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.actordetails.ActorDetailsScreen
import com.renlevel.viewModels.ActorDetailsViewModel
import org.koin.compose.currentKoinScope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class AppNavHostRoute28(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue = backStackEntry.arguments?.getString("name")
        val rawValueDecoded: String = Uri.decode(rawValue ?: "")
        val actorName: String = rawValueDecoded.takeIf { it != "-" } ?: ""

        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(viewModelStoreOwner)
        // 91: Unlike the actor name, "-", blank or missing values become null rather than ""; e.g.
        // "%20" decodes to " " and yields null.
        val koinScope = currentKoinScope()
        val viewModel: ActorDetailsViewModel = resolveViewModel(
            ActorDetailsViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            extras,
            null,
            koinScope,
            null,
        )
        val navigateToRoute: (String) -> Unit = { route -> navController.navigate(route) }
        val onBack: () -> Unit = { navController.popBackStack() }

        ActorDetailsScreen(actorName, viewModel, navigateToRoute, onBack)
    }
}
