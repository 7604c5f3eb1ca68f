/*
 * Parses the grid's label and filters from the back stack entry and shows a movie grid for them.
 * Text arguments are URL-decoded and numeric ones are parsed. Invalid values are dropped to null
 * or to defaults before everything is packed into MovieParams.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.home.MovieFeedType
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.moviesgrid.MoviesGridScreen
import com.renlevel.viewModels.MoviesGridViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun AnimatedContentScope.MoviesGridRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // The label is decoded even when it is missing, and an empty or blank result shows "Movies".
    val label = Uri.decode(backStackEntry.arguments?.getString("label").orEmpty()).ifBlank { "Movies" }
    // A name that is not a MovieFeedType constant makes valueOf throw; runCatching turns that into
    // MOVIES, the same result as a missing argument.
    val feedType = backStackEntry.arguments?.getString("feedType")?.let { Uri.decode(it) }
        ?.let { runCatching { MovieFeedType.valueOf(it) }.getOrDefault(MovieFeedType.MOVIES) }
        ?: MovieFeedType.MOVIES
    // Non-numeric, zero or negative text becomes null, so "0" or "abc" means no filter. Language
    // and category follow the same rule.
    val year = backStackEntry.arguments?.getString("year")?.toIntOrNull()?.takeIf { it > 0 }
    val language = backStackEntry.arguments?.getString("language")?.toIntOrNull()?.takeIf { it > 0 }
    val category = backStackEntry.arguments?.getString("category")?.toIntOrNull()?.takeIf { it > 0 }
    // "-" stands for an argument that was left out of the route
    val sort = backStackEntry.arguments?.getString("sort")?.let { Uri.decode(it) }?.takeIf { it != "-" }
    val title = backStackEntry.arguments?.getString("title")?.let { Uri.decode(it) }?.takeIf { it != "-" }
    // Series ids go to the literal path seriesDetails/{id}, and every other feed uses
    // Routes.movieDetailsRoute.
    val viewModel: MoviesGridViewModel = koinViewModel()
    // An opened item goes to the details route of this grid's feed.
    MoviesGridScreen(
        label,
        MovieParams(feedType, year, language, category, sort, title),
        viewModel,
        { id ->
            navController.navigate(if (feedType == MovieFeedType.SERIES) "seriesDetails/$id" else Routes.movieDetailsRoute(id))
        },
        { navController.popBackStack() }
    )
}
