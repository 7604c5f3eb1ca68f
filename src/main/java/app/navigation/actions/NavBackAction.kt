/*
 * Maps an integer kind to a single navigation step. The step is one of: push a fixed route, pop
 * the back stack, reset the stack and then pop, or increment a restore counter on the previous
 * back-stack entry and then pop. Every kind from 0 to 19 has an explicit branch.
 */
package app.navigation.actions

import androidx.navigation.NavHostController
import com.renlevel.ui.navigation.resetNavigationStack

/**
 * No-argument navigation callbacks; [kind] selects the action.
 */
class NavBackAction(
    val navController: NavHostController,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> navController.navigate("uptime")
            1 -> navController.navigate("subscription")
            2 -> navController.navigate("downloads")
            3 -> navController.navigate("continueWatchingGrid")
            4 -> navController.navigate("contentRequest")
            5 -> navController.popBackStack()
            6 -> navController.navigate("contentSearch")
            // The pop runs after resetNavigationStack, on whatever stack that call leaves.
            7, 9, 10, 11, 12, 15, 16, 17 -> {
                resetNavigationStack(navController)
                navController.popBackStack()
            }
            8, 13, 19 -> navController.popBackStack()
            14 -> navController.navigate("manage_cards")
            18 -> {
                val prev = navController.previousBackStackEntry?.savedStateHandle
                // A missing counter counts as 0, so the first return stores 1 and each later
                // return adds 1. The value is written before popBackStack, while this entry is
                // still the previous one.
                val current = (prev?.get<Int>("catchup_hotstar_restore_tick") ?: 0) + 1
                prev?.set("catchup_hotstar_restore_tick", current)
                navController.popBackStack()
            }
            else -> { // popularCatchupPrograms
                val prev = navController.previousBackStackEntry?.savedStateHandle
                val tick = (prev?.get<Int>("popular_catchup_programs_restore_tick") ?: 0) + 1
                prev?.set("popular_catchup_programs_restore_tick", tick)
                navController.popBackStack()
            }
        }
    }
}
