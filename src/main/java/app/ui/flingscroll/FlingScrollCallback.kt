package app.ui.flingscroll

import androidx.compose.foundation.gestures.ScrollScope
import kotlin.jvm.internal.Ref

/**
 * Scrolls by the change of the animated value since the last call. [kind] tells which fling
 * behaviour created the callback; every kind scrolls the same way.
 */
class FlingScrollCallback(
    private val offset: Ref.FloatRef,
    private val scrollScope: ScrollScope,
    kind: Int,
) : (Float, Float) -> Unit {
    override fun invoke(target: Float, dp: Float) {
        // Scrolls by the step since the last call, not by the total. If offset is 10 and target is
        // 25, it scrolls by 15.
        val delta = target - offset.element
        offset.element = target
        scrollScope.scrollBy(delta)
    }
}
