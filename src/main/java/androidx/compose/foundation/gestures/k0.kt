/*
 * Forwards one AnimationScope<Float, *> step, with the captured FloatRef and TransformScope, to
 * the rotate body when kind is 0 and to the zoom body for every other kind.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** Rotate (kind 0) or zoom animation step over a [TransformScope]. */
class k0(
    val previousRotationChange: Ref.FloatRef?,
    val scope: TransformScope?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = if (kind == 0) {
        `TransformableStateKt$animateRotateBy$2`.h(previousRotationChange, scope, p1 as AnimationScope<Float, *>)
    } else {
        `TransformableStateKt$animateZoomBy$3`.h(previousRotationChange, scope, p1 as AnimationScope<Float, *>)
    }
}
