/*
 * Rebuilds an EinthusanMovie from the back stack entry's string arguments and shows its details
 * screen. Each text argument is URL-decoded, and a missing value or the "-" placeholder becomes a
 * default. The movie is passed with a Koin view model, a player launcher built from the stored
 * auth credentials, a callback that pushes another movie's details on top of this one, and back.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.actions.PlayerLaunchAction
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreen
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.viewModels.EinthusanDetailsViewModel
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun EinthusanDetailsRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    launchPlayer: (PlayerArgs) -> Unit,
) {
    // "-" stands for an argument that was left out of the route
    val movieId = backStackEntry.arguments?.getString("movieId")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" }.orEmpty()
    // A missing or "-" language falls back to "hindi", so a route that carries only an id still
    // has a language.
    val language = backStackEntry.arguments?.getString("language")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" } ?: "hindi"
    // The title falls back to "Einthusan" and the image to an empty string.
    val title = backStackEntry.arguments?.getString("title")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" } ?: "Einthusan"
    val image = backStackEntry.arguments?.getString("image")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" }.orEmpty()
    // Only the exact strings "true" and "false" are accepted, and this value is not URL-decoded;
    // "TRUE" or "1" both give false.
    val uhd = backStackEntry.arguments?.getString("uhd")?.toBooleanStrictOrNull() ?: false
    val referer = backStackEntry.arguments?.getString("referer")?.let { Uri.decode(it) }
        ?.takeIf { it != "-" }.orEmpty()
    // The arguments are positional, so their order must match EinthusanDetailsScreen. The player
    // callback plays the chosen stream with the Einthusan request headers.
    val credentials = koinInject<AppPrefs>().authCredentialsFlow.collectAsState(initial = null)
    // The credentials State is null until the prefs flow emits. The remembered action keeps that
    // same State object and is rebuilt only when launchPlayer changes.
    EinthusanDetailsScreen(
        EinthusanMovie(movieId, language, title, image, uhd, referer),
        koinViewModel<EinthusanDetailsViewModel>(),
        remember(launchPlayer) { PlayerLaunchAction(1, credentials, launchPlayer) },
        { movie -> navController.navigate(Routes.einthusanDetailsRoute(movie)) },
        navController::popBackStack
    )
}
