/*
 * Grid item content that ignores the item index and shows a fixed-size shimmer placeholder.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.renlevel.ui.components.ShimmerBox

val loadingAnimationLambda: @Composable LazyGridItemScope.(Int) -> Unit = { _ ->
    ShimmerBox(170.dp, 250.dp, 14.dp)
}
