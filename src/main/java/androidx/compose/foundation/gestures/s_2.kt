/*
 * Two-argument callback with two paths. For kind 0 it passes a PointerInputChange and an Offset,
 * along with a DragGestureNode, a LongRef and a VelocityTracker, to a drag-input body. For any
 * other kind it passes two Floats, along with a FloatRef, ScrollingLogic and NestedScrollScope, to
 * a scroll-by body.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/** Two-argument lambda holder; [kind] selects which body [invoke] runs. */
class s_2(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = if (kind == 0) {
        `DragGestureNode$initializePointerInputNode$1`.c(captured0 as DragGestureNode, captured1 as Ref.LongRef, captured2 as VelocityTracker, p1 as PointerInputChange, p2 as Offset)
    } else {
        `ScrollableKt$semanticsScrollBy$2`.h(captured0 as Ref.FloatRef, captured1 as ScrollingLogic, captured2 as NestedScrollScope, p1 as Float, p2 as Float)
    }
}
