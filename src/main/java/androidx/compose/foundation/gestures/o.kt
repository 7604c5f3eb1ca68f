/*
 * Casts a pointer change and its Float drag amount, then passes both with the captured FloatRef to
 * the horizontal-drag body when kind is 0 and to the vertical-drag body otherwise. Both casts run
 * before the branch, so a wrong argument type fails for either kind.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.PointerInputChange

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/** Horizontal (kind 0) or vertical drag callback. */
class o(
    val downPosition: Ref.FloatRef?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val change = p1 as PointerInputChange
        val floatValue = p2 as Float
        return if (kind == 0) {
            `DragGestureDetectorKt$detectHorizontalDragGestures$5`.h(downPosition, change, floatValue)
        } else {
            `DragGestureDetectorKt$detectVerticalDragGestures$5`.h(downPosition, change, floatValue)
        }
    }
}
