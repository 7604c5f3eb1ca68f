/*
 * Turns the gender and language arguments of a navigation entry into filters for the stars grid,
 * and wires Back and star selection to the nav controller.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.stars.StarsGridScreen
import com.renlevel.viewModels.StarsGridViewModel
import com.renlevel.data.model.StarPersonDto
import org.koin.compose.viewmodel.koinViewModel

internal class StarsGridRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue = backStackEntry.arguments?.getString("gender")
        val rawValueDecoded: String = Uri.decode(rawValue ?: "")
        // A missing argument decodes from "" and, like "-" or whitespace, ends as null. For
        // example, "%2D" decodes to "-" and is dropped too.
        val gender: String? = rawValueDecoded.takeIf { it != "-" && it.isNotBlank() }
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue2 = backStackEntry.arguments?.getString("language")
        val rawValue2Decoded: String = Uri.decode(rawValue2 ?: "")
        val lang: String? = rawValue2Decoded.takeIf { it != "-" && it.isNotBlank() }

        val viewModel: StarsGridViewModel = koinViewModel()
        val onBack: () -> Unit = { navController.popBackStack() }
        // Selecting a star opens actor details by the star's name, pushed on top of this grid.
        val openStar: (StarPersonDto) -> Unit = { star -> navController.navigate(Routes.actorDetailsRoute(star.name)) }

        // orEmpty turns each null filter into "", so the screen gets an empty string, never null,
        // for an absent filter.
        StarsGridScreen(gender.orEmpty(), lang.orEmpty(), viewModel, onBack, openStar)
    }
}
