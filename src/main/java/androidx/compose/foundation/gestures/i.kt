/*
 * Bundles three one-argument callbacks into one Function1 that carries four captured values.
 * invoke casts the single argument to Float for kind 0, or to AnimationScope<Float, *> for the
 * other kinds, and hands it with the captures to the body that kind picks.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationScope

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/** One-argument lambda holder; [kind] selects which body [invoke] runs. */
class i(
    val kind: Int,
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
) : Function1<Any?, Any?> {
    /**
     * Always builds kind 2, putting fn in captured2 and scope in captured3. Those are the slots
     * the else branch casts them from, so the parameter order here differs from the order in which
     * the values are stored.
     */
    constructor(
        ref: Ref.FloatRef?, logic: MouseWheelScrollingLogic?,
        scope: NestedScrollScope?, fn: Function1<*, *>?,
    ) : this(2, ref, logic, fn, scope)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> `ContentInViewNode$launchAnimation$2$1`.i(captured0 as ContentInViewNode, captured1 as UpdatableAnimationState, captured2 as Job, captured3 as NestedScrollScope, p1 as Float)
        1 -> `DefaultFlingBehavior$performFling$2`.h(captured0 as Ref.FloatRef, captured1 as ScrollScope, captured2 as Ref.FloatRef, captured3 as DefaultFlingBehavior, p1 as AnimationScope<Float, *>)
        else -> MouseWheelScrollingLogic.a(captured0 as Ref.FloatRef, captured1 as MouseWheelScrollingLogic, captured3 as NestedScrollScope, captured2 as Function1<Float, Unit>, p1 as AnimationScope<Float, *>)
    }
}
