/*
 * Hosts the content search screen as a navigation destination whose only wiring is Back, which
 * pops the back stack.
 */
package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.contentrequest.ContentSearchScreen

internal class ContentSearchRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The scope and back stack entry go unused, and this route reads no arguments.
        val onBack: () -> Unit = { navController.popBackStack() }

        ContentSearchScreen(onBack)
    }
}
