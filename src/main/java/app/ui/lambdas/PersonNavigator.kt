package app.ui.lambdas

import androidx.navigation.NavController
import com.renlevel.ui.navigation.Routes
import com.renlevel.ui.screens.moviedetails.CastUi

/** Opens the person screen for the clicked cast member. */
class PersonNavigator(
    private val navController: NavController,
    private val kind: Int,
) : Function1<CastUi, kotlin.Unit> {
    /**
     * Both branches navigate to the actor details route for the cast member's name, so kind does not change
     * the outcome.
     */
    override fun invoke(actor: CastUi) = when (kind) {
        0 -> {
            navController.navigate(Routes.actorDetailsRoute(actor.name))
        }
        else -> navController.navigate(Routes.actorDetailsRoute(actor.name))
    }
}
