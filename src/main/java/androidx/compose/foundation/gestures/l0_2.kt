/*
 * Holds one float and two captures, and forwards the single argument to one of three bodies. Kind
 * 0 passes a Long together with an UpdatableAnimationState. Kind 1 passes an animation step for a
 * lazy-layout scroll. Any other kind passes a ContentDrawScope, used to draw an ImageBitmap with a
 * ColorFilter.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScopeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** One-argument lambda holder capturing a float; [kind] selects which body [invoke] runs. */
class l0_2(
    val targetOffset: Float,
    val receiver: Any?,
    val captured1: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Always yields kind 0, placing the receiver and the completion function in the slots that
     * branch 0 casts them from.
     */
    constructor(receiver: UpdatableAnimationState?, targetOffset: Float, completion: Function1<Float, Unit>?) : this(targetOffset, receiver, completion, 0)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> UpdatableAnimationState.b(receiver as UpdatableAnimationState, targetOffset, captured1 as Function1<Float, Unit>, p1 as Long)
        1 -> LazyLayoutScrollScopeKt.b(targetOffset, receiver as Ref.FloatRef, captured1 as LazyLayoutScrollScope, p1 as AnimationScope<Float, *>)
        else -> AndroidCursorHandle_androidKt.a(targetOffset, receiver as ImageBitmap, captured1 as ColorFilter, p1 as ContentDrawScope)
    }
}
