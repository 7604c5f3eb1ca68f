package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.uptime.UptimeScreen
import com.renlevel.ui.screens.uptime.UptimeViewModel
import org.koin.compose.currentKoinScope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class AppNavHostRoute4(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(viewModelStoreOwner)
        val koinScope = currentKoinScope()
        val viewModel: UptimeViewModel = resolveViewModel(
            UptimeViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            extras,
            null,
            koinScope,
            null,
        )
        val onBack: () -> Unit = { navController.popBackStack() }

        UptimeScreen(viewModel, onBack)
    }
}
