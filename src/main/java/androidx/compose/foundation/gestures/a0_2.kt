/*
 * Bundles four two-argument callbacks into one Function2, each with a captured reference cell and
 * scope. invoke casts both arguments and forwards them to the body that kind picks. Kinds 0 and 3
 * take Float pairs with a FloatRef, and kinds 1 and 2 take Offset pairs with a LongRef.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset

import java.io.Serializable

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/** Two-argument lambda holder; [kind] selects which body [invoke] runs. */
class a0_2(
    val ref: Serializable?,
    val scope: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Always builds kind 3, which reaches the else branch, and stores the arguments in the
     * opposite order: ref first, then scope.
     */
    constructor(scope: AnchoredDragScope?, ref: Ref.FloatRef?) : this(ref, scope, 3)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> `ScrollExtensionsKt$animateScrollBy$2`.h(ref as Ref.FloatRef, scope as ScrollScope, p1 as Float, p2 as Float)
        1 -> `ScrollExtensionsKt$animateScrollBy$4`.h(ref as Ref.LongRef, scope as Scroll2DScope, p1 as Offset, p2 as Offset)
        2 -> `Scrollable2DKt$semanticsScrollBy$2`.h(ref as Ref.LongRef, scope as NestedScrollScope, p1 as Offset, p2 as Offset)
        else -> AnchoredDraggableKt.f(scope as AnchoredDragScope, ref as Ref.FloatRef, p1 as Float, p2 as Float)
    }
}
