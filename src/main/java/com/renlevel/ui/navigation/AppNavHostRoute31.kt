package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.stars.StarsGridScreen
import com.renlevel.viewModels.StarsGridViewModel
import org.koin.compose.currentKoinScope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class AppNavHostRoute31(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue = backStackEntry.arguments?.getString("gender")
        val rawValueDecoded: String = Uri.decode(rawValue ?: "")
        val gender: String? = rawValueDecoded.takeIf { it != "-" && it.isNotBlank() }
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue2 = backStackEntry.arguments?.getString("language")
        val rawValue2Decoded: String = Uri.decode(rawValue2 ?: "")
        val lang: String? = rawValue2Decoded.takeIf { it != "-" && it.isNotBlank() }

        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(viewModelStoreOwner)
        val koinScope = currentKoinScope()
        val viewModel: StarsGridViewModel = resolveViewModel(
            StarsGridViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            extras,
            null,
            koinScope,
            null,
        )
        val onBack: () -> Unit = { navController.popBackStack() }
        val navigateToRoute: (String) -> Unit = { route -> navController.navigate(route) }

        StarsGridScreen(gender, lang, viewModel, onBack, navigateToRoute)
    }
}
