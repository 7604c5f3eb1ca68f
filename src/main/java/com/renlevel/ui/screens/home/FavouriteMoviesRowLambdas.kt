/*
 * Holds composable lambdas for a movie row: a 152×216 dp shimmer placeholder centred in a 216
 * dp-high lazy-list item.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.renlevel.ui.components.ShimmerBox

internal val loadingLambda: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.height(216.dp),
        contentAlignment = Alignment.Center
    ) {
        ShimmerBox(width = 152.dp, height = 216.dp, rx = 14.dp)
    }
}

/**
 * Empty loading slot, so the image area draws nothing while an async image loads.
 */
internal val subcomposeLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { }
