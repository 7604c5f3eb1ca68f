/*
 * Holds one shared composable lambda, built once from the stars grid screen lambda instance under
 * a fixed key, with tracking off.
 */
package com.renlevel.ui.screens.stars

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsStarsGridScreen {
    val composableLambda: ComposableLambda =
        composableLambdaInstance(-164877118, false, StarsGridScreenComposableLambda.instance)
}
