/*
 * Holds shared composable cell lambdas for lazy grids: the empty-result fallback and a fixed-size
 * loading placeholder.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.ShimmerBox

/**
 * ActorDetailsGridContent adds this as its full-width cell when the filmography is empty.
 */
val defaultContentLambda: @Composable LazyGridItemScope.() -> Unit = NoResultFoundItem

/**
 * The Int parameter is the cell index.
 */
val loadingAnimationLambda: @Composable LazyGridItemScope.(Int) -> Unit = LoadingAnimationItem.instance

object LoadingAnimationItem {
    // Full-width cell with a centered loading placeholder
    val instance: @Composable LazyGridItemScope.(Int) -> Unit = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The index is ignored, so every loading cell looks the same.
            ShimmerBox(width = 170.dp, height = 250.dp, cornerRadius = 14.dp)
        }
    }
}
