/*
 * Function1 with five captured slots whose types depend on kind. Kind 0 forwards a Float together
 * with mouse-wheel scrolling state, ScrollingLogic and three reference cells. Any other kind
 * forwards the argument along with two functions, an AnimationSpec, a DecayAnimationSpec and a
 * predicate function.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** One-argument lambda holder with five captures; [kind] selects which body [invoke] runs. */
class x_2(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> `MouseWheelScrollingLogic$dispatchMouseWheelScroll$3`.h(captured0 as MouseWheelScrollingLogic, captured1 as Ref.ObjectRef<*>, captured2 as Ref.FloatRef, captured3 as ScrollingLogic, captured4 as Ref.BooleanRef, p1 as Float)
        else -> AnchoredDraggableState.Companion.h(captured0 as Function1<Float, Float?>, captured1 as Function0<Float>, captured2 as AnimationSpec<Float>, captured3 as DecayAnimationSpec<Float>, captured4 as Function1<Any?, Boolean>, p1)
    }
}
