/*
 * Adapts a NavController into a zero-argument callback that runs navigateBackFromDetails on it.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.navigation.NavController

private class BackNavigationHandler(private val controller: NavController) : () -> Unit {
    override fun invoke() {
        navigateBackFromDetails(controller)
    }
}
