package com.renlevel.ui.util

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import java.util.concurrent.CancellationException
import kotlin.math.abs

class AppleTvGridSnapFlingBehavior(
    private val lazyGridState: LazyGridState,
) : FlingBehavior {

    private companion object {
        val snapEasing = CubicBezierEasing(0.25f, 0.46f, 0.45f, 0.94f)
    }

    private suspend fun performSnapScroll(scrollScope: ScrollScope): Float {
        val layoutInfo = lazyGridState.layoutInfo
        // This is the viewport size in pixels; zero or less means there is no layout to snap
        // against.
        val viewportSize = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
        if (viewportSize <= 0) return 0f
        
        // Ambang batas zona magnetik: 8% dari layar
        val threshold = viewportSize * 0.08f

        // Cari item yang posisinya paling mendekati ambang batas
        val targetItem = layoutInfo.visibleItemsInfo.minByOrNull {
            // Take a 1000 px viewport: the threshold is 80. With items at y = -150, 120 and 420,
            // the item at 120 is nearest, so the grid scrolls by 40.
            abs(it.offset.y - threshold)
        } ?: return 0f

        val scrollValue = targetItem.offset.y - threshold

        // An item already within a pixel of the line counts as aligned, so no animation runs.
        if (abs(scrollValue) <= 1f) return 0f

        var lastValue = 0f

        try {
            val animation = tween<Float>(
                durationMillis = 600,
                delayMillis = 0,
                easing = snapEasing
            )
            
            animate(
                initialValue = 0f,
                targetValue = scrollValue,
                animationSpec = animation,
            ) { value, _ ->
                val dt = value - lastValue
                lastValue = value
                scrollScope.scrollBy(dt)
            }
        } catch (e: CancellationException) {
            // dibatalkan oleh aksi lain
            throw e
        }

        return 0f // Sisa kecepatan selalu 0 setelah snap
    }

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // 1. Jika kecepatan lambat...
        if (abs(initialVelocity) < 300f) {
            // ...batalkan efek fling momentum, langsung snap
            return performSnapScroll(this)
        }

        // 2. Fling cepat
        var lastValue = 0f

        try {
            val animation = tween<Float>(
                durationMillis = 600,
                delayMillis = 0,
                easing = snapEasing
            )
            animate(
                initialValue = 0f,
                targetValue = initialVelocity * 0.5f, // Dampened fling length
                animationSpec = animation,
            ) { value, _ ->
                val delta = value - lastValue
                lastValue = value
                scrollBy(delta)
            }
        } catch (e: CancellationException) {
            throw e
        }

        // The snap reads the grid's layout again here, so it aligns to whatever items are visible
        // after the glide.
        return performSnapScroll(this)
    }
}
