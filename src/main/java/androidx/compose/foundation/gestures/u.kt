/*
 * Bundles seven one-argument bodies into one Function1, each using two captures. The argument type
 * depends on kind: a DragDelta for kinds 0 to 2, an animation step for kinds 3 and 4, a Throwable
 * for kind 5 and a Long for any higher kind.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope
import androidx.compose.ui.geometry.Offset

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** One-argument lambda holder; [kind] selects which body [invoke] runs. */
class u(
    val kind: Int,
    val captured0: Any?,
    val captured1: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> `Draggable2DNode$drag$2`.h(captured0 as Drag2DScope, captured1 as Draggable2DNode, p1 as DragEvent.DragDelta)
        1 -> `DraggableNode$drag$2`.h(captured0 as DragScope, captured1 as DraggableNode, p1 as DragEvent.DragDelta)
        2 -> `ScrollableNode$drag$2$1`.h(captured0 as NestedScrollScope, captured1 as ScrollingLogic, p1 as DragEvent.DragDelta)
        3 -> `TransformableStateKt$animateBy$3`.h(captured0 as Ref.ObjectRef<*>, captured1 as TransformScope, p1 as AnimationScope<Float, *>)
        4 -> `TransformableStateKt$animatePanBy$2`.h(captured0 as Ref.LongRef, captured1 as TransformScope, p1 as AnimationScope<Offset, *>)
        // Kind 5 is the only branch whose argument is a Throwable, so any other argument type
        // passed here fails at the cast with ClassCastException.
        5 -> BringIntoViewRequestPriorityQueue.a(captured0 as BringIntoViewRequestPriorityQueue, captured1 as ContentInViewNode.Request, p1 as Throwable)
        else -> UpdatableAnimationState.a(captured0 as UpdatableAnimationState, captured1 as Function1<Float, Unit>, p1 as Long)
    }
}
