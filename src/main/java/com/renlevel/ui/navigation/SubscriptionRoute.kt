/*
 * Provides the subscription screen and the card management screen. The card screen reuses the
 * SubscriptionViewModel held by the "subscription" back stack entry, so that entry must be on the
 * stack when cards are opened.
 */
package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.navigation.actions.NavBackAction
import com.renlevel.ui.screens.ManageCardsScreen
import com.renlevel.ui.screens.SubscriptionScreen
import com.renlevel.viewModels.SubscriptionViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun AnimatedContentScope.SubscriptionRoute(
    navController: NavHostController,
) {
    // Back pops the stack; the second callback opens the saved cards.
    val viewModel: SubscriptionViewModel = koinViewModel()
    SubscriptionScreen(
        viewModel,
        { navController.popBackStack() },
        NavBackAction(navController, 14)
    )
}

@Composable
internal fun ManageCardsRoute(navController: NavHostController) {
    // getBackStackEntry throws IllegalArgumentException if no "subscription" entry is on the back
    // stack.
    val parentEntry = remember(navController) { navController.getBackStackEntry("subscription") }
    // Scoping to the parent entry returns the view model already stored there, not a new one for
    // this screen.
    ManageCardsScreen(
        subscriptionViewModel = koinViewModel<SubscriptionViewModel>(viewModelStoreOwner = parentEntry),
        onBack = remember(navController) { NavBackAction(navController, 19) }
    )
}
