/*
 * Handles back presses from the series details screen. When the shell route is directly below, it
 * first increments three restore counters in the shell entry's saved state, then pops the stack.
 * If nothing could be popped, it increments a force-home counter and pops back to the shell.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.navigation.NavController

internal class BackNavigationAction(
    private val navController: NavController
) {
    operator fun invoke() {
        val previousRoute = navController.previousBackStackEntry?.destination?.route

        // Incrementing gives a new value on every back press rather than a fixed flag: a stored 2
        // becomes 3, and a missing key reads as 0 and becomes 1.
        if (previousRoute == "shell") {
            // getBackStackEntry throws when no entry has that route; runCatching turns that into
            // null, so the sets below are skipped.
            val shellEntry = runCatching {
                navController.getBackStackEntry("shell")
            }.getOrNull()

            val currentHomeContentTick =
                shellEntry?.savedStateHandle?.get<Int>("restore_home_content_tick") ?: 0
            val currentMoviesContentTick =
                shellEntry?.savedStateHandle?.get<Int>("restore_movies_content_tick") ?: 0
            val currentSeriesContentTick =
                shellEntry?.savedStateHandle?.get<Int>("restore_series_content_tick") ?: 0

            shellEntry?.savedStateHandle?.set(
                "restore_home_content_tick",
                currentHomeContentTick + 1
            )
            shellEntry?.savedStateHandle?.set(
                "restore_movies_content_tick",
                currentMoviesContentTick + 1
            )
            shellEntry?.savedStateHandle?.set(
                "restore_series_content_tick",
                currentSeriesContentTick + 1
            )
        }

        val backPopped = navController.popBackStack()
        if (!backPopped) {
            // Nothing to pop: go back to the shell and ask it to show home.
            val shellEntry = runCatching {
                navController.getBackStackEntry("shell")
            }.getOrNull()
            val currentValue = shellEntry?.savedStateHandle?.get<Int>("force_home_tick") ?: 0
            shellEntry?.savedStateHandle?.set("force_home_tick", currentValue + 1)
            // With inclusive = false, the shell entry itself stays on the stack.
            navController.popBackStack("shell", inclusive = false)
        }
    }
}
