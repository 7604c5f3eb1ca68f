/*
 * Renders ContentRequestScreen for the content request destination. Its back and open-search
 * callbacks are navigation actions built over the shared NavHostController.
 */
package com.renlevel.ui.navigation

import app.navigation.actions.BackStackPopAction
import app.navigation.actions.NavBackAction
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.contentrequest.ContentRequestScreen

/**
 * Content request screen entry of `AppNavHost`.
 */
internal class AppNavHostRequestEntry(
    val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        ContentRequestScreen(
            onBack =
                remember(contentScope, navController) {
                    // contentScope is a remember key as well, because BackStackPopAction takes the
                    // animation scope. The action is rebuilt only when the scope or controller
                    // changes.
                    BackStackPopAction(contentScope, navController, 1)
                },
            onOpenSearch =
                remember(navController) {
                    // NavBackAction takes only the controller, so navController alone keys this
                    // remember.
                    NavBackAction(navController, 6)
                },
        )
    }
}
