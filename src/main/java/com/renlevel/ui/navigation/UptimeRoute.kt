/*
 * Hosts the uptime screen as a navigation destination, supplying its view model from Koin and a
 * Back action that pops the back stack. It reads no arguments from the entry.
 */
package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.uptime.UptimeScreen
import com.renlevel.ui.screens.uptime.UptimeViewModel
import org.koin.compose.viewmodel.koinViewModel

internal class UptimeRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val viewModel: UptimeViewModel = koinViewModel()
        val onBack: () -> Unit = { navController.popBackStack() }

        UptimeScreen(viewModel, onBack)
    }
}
