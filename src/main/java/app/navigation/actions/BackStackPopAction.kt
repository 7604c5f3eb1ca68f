/*
 * Navigates back toward the shell route as a no-argument callback chosen by kind. Each branch
 * first increments a counter in the shell entry's saved state so the shell screen can observe the
 * request. Kind 0 then returns to the shell, and any other kind pops one entry.
 */
package app.navigation.actions

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController

class BackStackPopAction(
    private val scope: AnimatedContentScope,
    private val navController: NavHostController,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // getBackStackEntry throws when no shell entry exists; runCatching turns that into
                // null, and the counter update is skipped.
                val shellEntry =
                    runCatching { navController.getBackStackEntry("shell") }
                        .getOrNull()
                // Bumping the tick lets the shell screen react to the request.
                shellEntry?.savedStateHandle?.let { handle ->
                    val next = (handle.get<Int>("open_download_location_settings_tick") ?: 0) + 1
                    handle["open_download_location_settings_tick"] = next
                }
                // A false result means shell was not on the stack, so it is navigated to instead.
                if (!navController.popBackStack("shell", inclusive = false)) {
                    navController.navigate("shell") { launchSingleTop = true }
                }
            }

            else -> {
                val shellEntry =
                    runCatching { navController.getBackStackEntry("shell") }
                        .getOrNull()
                shellEntry?.savedStateHandle?.let { handle ->
                    val next = (handle.get<Int>("content_request_back_tick") ?: 0) + 1
                    handle["content_request_back_tick"] = next
                }
                navController.popBackStack()
            }
        }
    }
}
