/*
 * Chooses what a Coil SubcomposeAsyncImage slot shows: the loaded image once the painter succeeds,
 * and the supplied placeholder composable while it is empty or loading, or after it fails.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

internal class HeroLogoImageContent(
    private val placeholderContent: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope) {
        val state = scope.painter.state
        // The state is read on each recomposition, so the slot switches to the image as soon as
        // loading succeeds.
        when (state) {
            is AsyncImagePainter.State.Success -> {
                scope.SubcomposeAsyncImageContent()
            }
            is AsyncImagePainter.State.Error -> {
                placeholderContent()
            }
            is AsyncImagePainter.State.Loading -> {
                placeholderContent()
            }
            is AsyncImagePainter.State.Empty -> {
                placeholderContent()
            }
        }
    }
}
