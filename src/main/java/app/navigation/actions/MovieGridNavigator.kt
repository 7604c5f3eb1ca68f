/*
 * Turns a two-argument callback into navigation. Case 0 opens the popular catch-up programs route
 * for a channel name and an optional channel id. Any other case reads a MovieParams filter set and
 * builds a moviesGrid route whose query string carries label, feed type, year, language, category,
 * sort and title. Missing or blank values are replaced by fixed placeholders rather than left out,
 * so every query key is always present.
 */
package app.navigation.actions

import android.net.Uri
import androidx.navigation.NavHostController
import com.renlevel.ui.navigation.Routes
import com.renlevel.ui.screens.home.MovieParams

class MovieGridNavigator(
    private val navController: NavHostController,
    private val caseIndex: Int,
) : (Any, Any?) -> Any? {
    override fun invoke(label: Any, channelIdOrParams: Any?): Any? =
        if (caseIndex == 0) {
            val channelName = label as String
            val chId = channelIdOrParams as String?
            val encodedChId = Uri.encode(chId ?: "-")
            val encodedLabel = Uri.encode(channelName)
            val route = Routes.popularCatchupProgramsRoute(encodedLabel, encodedChId)
            navController.navigate(route)
            Unit
        } else {
            val labelText = label as String
            val feed = channelIdOrParams as MovieParams
            val feedTypeName = feed.feedType.name
            val year = feed.year
            val lang = feed.language
            val cat = feed.category
            val sort = feed.sort
            val title = feed.title
            // Blank text falls back to "Movies" and "MOVIES", the same values that
            // NavArgConfigurer cases 0 and 1 register as defaults.
            val encodedLabelText = Uri.encode(labelText.ifBlank { "Movies" })
            val encodedFeedType = Uri.encode(feedTypeName.ifBlank { "MOVIES" })
            // Missing numeric-style filters become -1 and missing text filters become "-". For
            // example, year 2020 with no sort gives year=2020 and sort=-.
            val yearStr = year?.toString() ?: "-1"
            val langStr = lang?.toString() ?: "-1"
            val catStr = cat?.toString() ?: "-1"
            val encodedSort = Uri.encode(sort ?: "-")
            val encodedTitle = Uri.encode(title ?: "-")
            // The keys are appended in a fixed order. With no filters set and the fallbacks
            // applied, the route reads
            // moviesGrid?label=Movies&feedType=MOVIES&year=-1&language=-1&category=-1&sort=-&title=-.
            val route = buildString {
                append("moviesGrid?label=$encodedLabelText&feedType=$encodedFeedType")
                append("&year=$yearStr&language=$langStr&category=$catStr")
                append("&sort=$encodedSort&title=$encodedTitle")
            }
            navController.navigate(route)
            Unit
        }
}
