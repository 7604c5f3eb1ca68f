package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.renlevel.ui.screens.SubscriptionScreen
import com.renlevel.viewModels.SubscriptionViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun AnimatedContentScope.SubscriptionRoute(
    navController: NavHostController,
) {
    // Both screen callbacks pop the back stack, so either one returns to the previous screen.
    val viewModel: SubscriptionViewModel = koinViewModel()
    SubscriptionScreen(
        viewModel,
        { navController.popBackStack() },
        { navController.popBackStack() }
    )
}
