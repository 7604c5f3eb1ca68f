package com.renlevel.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.navigation.actions.NavBackAction
import com.renlevel.ui.screens.ManageCardsScreen
import com.renlevel.viewModels.SubscriptionViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun SubscriptionRoute(navController: NavHostController) {
    // The view model is scoped to the "subscription" back stack entry, so it lives as long as that
    // entry. getBackStackEntry throws if that route is absent.
    val parentEntry = remember(navController) { navController.getBackStackEntry("subscription") }
    ManageCardsScreen(
        subscriptionViewModel = koinViewModel<SubscriptionViewModel>(viewModelStoreOwner = parentEntry),
        onBack = remember(navController) { NavBackAction(navController, 19) }
    )
}
