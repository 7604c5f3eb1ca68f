package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.ShimmerBox

// Loading placeholder shown in each grid cell
val loadingAnimationLambda: @Composable LazyGridItemScope.(Int) -> Unit =
    { _: Int -> ShimmerBox(170.dp, 250.dp, 14.dp) }
