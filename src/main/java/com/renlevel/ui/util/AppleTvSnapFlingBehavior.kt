package com.renlevel.ui.util

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref
import kotlin.math.abs

class AppleTvSnapFlingBehavior(
    private val lazyListState: LazyListState
) : FlingBehavior {

    companion object {
        /**
         * Shared by the fling tween and the snap tween.
         */
        val SnapEasing = CubicBezierEasing(0.25f, 0.46f, 0.45f, 0.94f)
    }

    // Scrolls the visible item closest to 8% of the viewport onto that line.
    private suspend fun performSnapScroll(scope: ScrollScope): Float {
        val layoutInfo = lazyListState.layoutInfo
        val viewportStart = layoutInfo.viewportStartOffset
        val viewportEnd = layoutInfo.viewportEndOffset
        val viewportSize = viewportEnd - viewportStart
        if (viewportSize <= 0) return 0f
        val targetPos = viewportSize * 0.08f

        val closest = layoutInfo.visibleItemsInfo.minByOrNull { item ->
            abs(item.offset - targetPos)
        } ?: return 0f

        // Example: an item at offset 200 with the line at 80 gives 120, so scrolling forward 120
        // px lifts it onto the line.
        val delta = closest.offset - targetPos
        // A gap of one pixel or less counts as already aligned, which avoids a needless animation.
        if (abs(delta) <= 1f) return 0f

        try {
            val lastValue = Ref.FloatRef()
            animate(
                initialValue = 0f,
                targetValue = delta,
                initialVelocity = 0f,
                animationSpec = tween(durationMillis = 600, easing = SnapEasing)
            ) { currentValue, _ ->
                scope.scrollBy(currentValue - lastValue.element)
                // animate reports absolute values from 0, so subtracting the previous value keeps
                // the total scrolled equal to delta.
                lastValue.element = currentValue
            }
        } catch (e: CancellationException) { throw e }
        return 0f
    }

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // Example: a velocity of -200 only snaps.
        if (abs(initialVelocity) < 300f) return performSnapScroll(this)

        val lastValue = Ref.FloatRef()
        // Example: 2000 px/s scrolls 1000 px before snapping.
        val scaledVelocity = initialVelocity * 0.5f
        var remainingVelocity = initialVelocity

        try {
            animate(
                initialValue = 0f,
                targetValue = scaledVelocity,
                initialVelocity = 0f,
                animationSpec = tween(durationMillis = 600, easing = SnapEasing)
            ) { currentValue, velocity ->
                scrollBy(currentValue - lastValue.element)
                lastValue.element = currentValue
                remainingVelocity = velocity
            }
        } catch (e: CancellationException) { throw e }

        // The animation can stop between items, so the snap settles the final position.
        return performSnapScroll(this)
    }
}
