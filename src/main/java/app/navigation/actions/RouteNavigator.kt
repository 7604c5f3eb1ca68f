package app.navigation.actions

import androidx.navigation.NavHostController
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.StarPersonDto
import com.renlevel.ui.navigation.Routes

/**
 * Single-argument navigation callbacks; [kind] selects the destination.
 */
class RouteNavigator(
    val navController: NavHostController,
    val kind: Int
) : (Any?) -> Unit {
    /**
     * The type of arg depends on kind. A null or wrongly typed arg throws at the cast before any
     * navigation happens.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { // movie details
                val movieId = arg as String
                navController.navigate(Routes.movieDetailsRoute(movieId))
            }
            1 -> { // seriesDetails
                val seriesId = arg as String
                // This route string is built here rather than through Routes, and the id goes in
                // exactly as passed.
                navController.navigate("seriesDetails/$seriesId")
            }
            2 -> { // actor search
                val personName = arg as String
                navController.navigate(Routes.actorDetailsRoute(personName))
            }
            3 -> { // traktMovieDetails
                // Kind 3 expects an Int id. For example, 603 becomes the route
                // "traktMovieDetails/603".
                val tmdbId = arg as Int
                navController.navigate("traktMovieDetails/" + tmdbId.toString())
            }
            4 -> { // stars grid filtered by language
                val language = arg as String
                // Only the language is set and the gender slot is left null. Kind 5 below does the
                // reverse.
                navController.navigate(Routes.starsGridRoute(null, language))
            }
            5 -> { // stars grid filtered by gender
                val gender = arg as String
                navController.navigate(Routes.starsGridRoute(gender, null))
            }
            6 -> { // einthusan details
                val movie = arg as EinthusanMovie
                navController.navigate(Routes.einthusanDetailsRoute(movie))
            }
            7 -> { // actor search
                val actorName = arg as String
                navController.navigate(Routes.actorDetailsRoute(actorName))
            }
            8 -> { // actor search from an actor card
                val actor = arg as ActorDto
                navController.navigate(Routes.actorDetailsRoute(actor.name))
            }
            9 -> { // movie details by numeric id
                val tmdbId = arg as Int
                // The numeric id is turned into a string so it reaches the same movieDetails route
                // as kind 0.
                navController.navigate(Routes.movieDetailsRoute(tmdbId.toString()))
            }
            10 -> { // star person onClick → actor search
                val star = arg as StarPersonDto
                navController.navigate(Routes.actorDetailsRoute(star.name))
            }
            11 -> { // einthusan details
                val movie = arg as EinthusanMovie
                navController.navigate(Routes.einthusanDetailsRoute(movie))
            }
            else -> { // selected episode → einthusan details
                val movie = arg as EinthusanMovie
                navController.navigate(Routes.einthusanDetailsRoute(movie))
            }
        }
    }
}
