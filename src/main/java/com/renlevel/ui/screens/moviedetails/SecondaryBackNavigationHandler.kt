/*
 * Another zero-argument callback that runs navigateBackFromDetails on the held NavController.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.navigation.NavController

private class SecondaryBackNavigationHandler(private val controller: NavController) : () -> Unit {
    override fun invoke() {
        navigateBackFromDetails(controller)
    }
}
