/*
 * Shows a movie's cast and crew list. It reads the title and the people from the saved state of
 * the previous back stack entry, under "castCrewTitle" and "castCrewPeople".
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.moviedetails.CastUi
import com.renlevel.ui.screens.moviedetails.MovieCastCrewScreen

@Composable
internal fun MovieCastCrewRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Without a movieId argument nothing is drawn. The id is not otherwise used here.
    if (backStackEntry.arguments?.containsKey("movieId") != true) return
    val previousEntry = navController.previousBackStackEntry
    // A missing entry or missing keys give an empty title and an empty list. toList copies the
    // ArrayList into a read-only List.
    MovieCastCrewScreen(
        title = previousEntry?.savedStateHandle?.get<String>("castCrewTitle") ?: "",
        people = previousEntry?.savedStateHandle?.get<ArrayList<CastUi>>("castCrewPeople")?.toList().orEmpty(),
        onActorClick = { name -> navController.navigate(Routes.actorDetailsRoute(name)) },
        onBack = { navController.popBackStack() },
    )
}
