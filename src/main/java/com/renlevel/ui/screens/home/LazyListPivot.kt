package com.renlevel.ui.screens.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

private class PivotSpec(
    val parentFraction: Float,
    val childFraction: Float,
) : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        // A child that fits but would overflow the end at the pivot is aligned to the end instead.
        val target = if (size <= containerSize && containerSize - (parentFraction * containerSize - childFraction * size) < size) {
            // For example, an 800 child in a 1000 container would end at 1100 at the pivot, so the
            // target becomes 200.
            containerSize - size
        } else {
            // For example, with container 1000, child 100 and fractions 0.3/0, the target is 300,
            // so offset 500 scrolls by 200.
            parentFraction * containerSize - childFraction * size
        }
        return offset - target
    }
}

/**
 * Provides a [BringIntoViewSpec] that positions the focused child at
 * `parentFraction` (0 = top, 1 = bottom) of the viewport, with the child's
 * `childFraction` point on that line.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProvideLazyListPivotOffset(
    parentFraction: Float = 0.3f,
    childFraction: Float = 0f,
    content: @Composable () -> Unit,
) {
    // A new spec is built only when a fraction changes, so recomposition keeps the existing one.
    val spec = remember(parentFraction, childFraction) {
        PivotSpec(parentFraction, childFraction)
    }
    CompositionLocalProvider(LocalBringIntoViewSpec provides spec) {
        content()
    }
}
