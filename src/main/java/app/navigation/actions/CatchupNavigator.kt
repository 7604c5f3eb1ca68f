/*
 * Turns a positional three-argument callback into a navigation call. The case index fixed at
 * construction picks the route: case 0 opens the popular catch-up episodes route, any other value
 * opens the channel programs route. Each argument is cast to the type its branch expects, encoded
 * with Uri.encode and handed to the NavHostController.
 */
package app.navigation.actions

import android.net.Uri
import androidx.navigation.NavHostController
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.ui.navigation.Routes

class CatchupNavigator(
    private val navController: NavHostController,
    private val caseIndex: Int,
) : (Any, Any?, Any?) -> Any? {
    override fun invoke(channelArg: Any, channelIdArg: Any?, refOrLanguage: Any?): Any? =
        if (caseIndex == 0) {
            val channel = channelArg as String
            val chId = channelIdArg as String?
            val ref = refOrLanguage as String
            // A null channel id is replaced by "-" before encoding, so the route still gets a
            // value in that position.
            val route = Routes.popularCatchupEpisodesRoute(
                Uri.encode(channel),
                Uri.encode(ref),
                Uri.encode(chId ?: "-"),
            )
            navController.navigate(route)
            Unit
        } else {
            val channel = channelArg as String
            // Unlike case 0, the channel id must be non-null here; a null argument makes this cast
            // throw.
            val chId = channelIdArg as String
            // The third argument is a CatchupLanguage here, and only its cfg string goes into the
            // route.
            val lang = refOrLanguage as CatchupLanguage
            val route = Routes.channelProgramsRoute(
                Uri.encode(channel),
                Uri.encode(chId),
                Uri.encode(lang.cfg),
            )
            navController.navigate(route)
            Unit
        }
}
