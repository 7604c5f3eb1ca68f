package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.actordetails.ActorDetailsScreen
import com.renlevel.viewModels.ActorDetailsViewModel
import com.renlevel.data.model.MovieDto
import org.koin.compose.viewmodel.koinViewModel

internal class ActorDetailsRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue = backStackEntry.arguments?.getString("name")
        val rawValueDecoded: String = Uri.decode(rawValue ?: "")
        val actorName: String = rawValueDecoded.takeIf { it != "-" } ?: ""

        // Unlike the actor name, "-", blank or missing values become null rather than ""; e.g.
        // "%20" decodes to " " and yields null.
        val viewModel: ActorDetailsViewModel = koinViewModel()
        val openMovie: (MovieDto) -> Unit = { movie -> navController.navigate(Routes.movieDetailsRoute(movie.id)) }
        val onBack: () -> Unit = { navController.popBackStack() }

        ActorDetailsScreen(actorName, viewModel, openMovie, onBack)
    }
}
