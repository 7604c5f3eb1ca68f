/*
 * Exposes one shared, non-tracking composable lambda that draws TraktHomeScreenContent whenever it
 * is invoked.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Composable singletons for TraktHomeScreen.kt */

val traktHomeScreenContent: ComposableLambda = composableLambdaInstance(-975720332, false, @Composable {
    // Captures no values, so this one instance can be reused by every caller.
    TraktHomeScreenContent()
})
