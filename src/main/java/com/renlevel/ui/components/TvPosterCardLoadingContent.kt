/*
 * A loading slot for Coil's SubcomposeAsyncImage that ignores the loading state and draws nothing.
 */
package com.renlevel.ui.components

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

val TvPosterCardLoadingContent:
    @Composable
    (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) =
    { _ -> }
