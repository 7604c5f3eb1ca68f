/*
 * Holds one AnimationState and, when invoked with no argument, passes it to SuspendAnimationKt.d
 * for selector 0 or to SuspendAnimationKt.j for any other selector.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class k_2 implements Function0 {
    // Selects which lambda body invoke runs.
    public final int a;
    public final AnimationState b;

    public k_2(int selector, AnimationState state) {
        a = selector;
        b = state;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return SuspendAnimationKt.d(b);
            default:
                return SuspendAnimationKt.j(b);
        }
    }
}
