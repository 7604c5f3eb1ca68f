/*
 * Supplies the small configuration lambdas used while building a navigation graph, with the case
 * index fixed at construction. Most cases cast the argument to NavArgumentBuilder and set a String
 * or Int type, a default value, or both. Cases 23 and 26 instead set launchSingleTop on a
 * NavOptionsBuilder, and case 28 looks up TraktNavigationActions through Koin and forwards a movie
 * id. Any other index passes a JsonBuilder to a. If the argument does not match the type the
 * chosen case expects, the cast throws ClassCastException.
 */
package app.navigation.actions

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import com.renlevel.data.trakt.TraktNavigationActions
import com.stripe.hcaptcha.encode.a
import kotlinx.serialization.json.JsonBuilder
import org.koin.core.context.GlobalContext

class NavArgConfigurer(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // The defaults in cases 0–7 match the placeholders MovieGridNavigator writes for blank or
        // missing values: "Movies", "MOVIES", "-1" and "-".
        0 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "Movies"; Unit }
        1 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "MOVIES"; Unit }
        2 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "-1"; Unit }
        3 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "-1"; Unit }
        // Case 4 sets only the type, so this argument gets no default value.
        4 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; Unit }
        5 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "-1"; Unit }
        6 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "-"; Unit }
        7 -> { val b = p as NavArgumentBuilder; b.type = NavType.StringType; b.defaultValue = "-"; Unit }
        8 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        9 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        10 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        11 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        12 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        13 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        14 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        15 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        16 -> { (p as NavArgumentBuilder).type = NavType.StringType; Unit }
        // Cases 17–22 and 25 set only a default value and leave the builder's type unset.
        17 -> { val b = p as NavArgumentBuilder; b.defaultValue = ""; Unit }
        18 -> { val b = p as NavArgumentBuilder; b.defaultValue = ""; Unit }
        19 -> { val b = p as NavArgumentBuilder; b.defaultValue = "0"; Unit }
        20 -> { val b = p as NavArgumentBuilder; b.defaultValue = "0"; Unit }
        21 -> { val b = p as NavArgumentBuilder; b.defaultValue = ""; Unit }
        22 -> { val b = p as NavArgumentBuilder; b.defaultValue = ""; Unit }
        // Cases 23 and 26 configure navigation options, not an argument, so the parameter has to
        // be a NavOptionsBuilder.
        23 -> { val b = p as NavOptionsBuilder; b.launchSingleTop = true; Unit }
        // Case 24 is the only case that declares an integer-typed argument.
        24 -> { (p as NavArgumentBuilder).type = NavType.IntType; Unit }
        25 -> { (p as NavArgumentBuilder).defaultValue = "0"; Unit }
        26 -> { (p as NavOptionsBuilder).launchSingleTop = true; Unit }
        // Case 27 only checks that the argument is an Int and has no other effect.
        27 -> { p as Int; Unit }
        28 -> {
            val movieId = p as Int
            // This relies on Koin's global context having been started, since GlobalContext.get()
            // throws otherwise. When onMovieClick is null, the safe call skips the invoke.
            GlobalContext.get().scopeRegistry.rootScope
                .get<TraktNavigationActions>(TraktNavigationActions::class, null, null).onMovieClick
                ?.invoke(movieId)
            Unit
        }
        else -> a(p as JsonBuilder)
    }
}
