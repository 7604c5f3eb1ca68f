/*
 * Wraps one stored function for SuspendAnimationKt. Selector 0 treats it as a Function2 and passes
 * it before the AnimationScope argument, while any other selector treats it as a Function1 and
 * passes it after the Long argument.
 */
package androidx.compose.animation.core;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class m implements Function1 {
    // Selects which lambda body invoke runs.
    public final int a;
    public final Function b;

    public m(Function function, int selector) {
        a = selector;
        b = function;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (a) {
            case 0:
                return SuspendAnimationKt.h((Function2) this.b, (AnimationScope) argument);
            default:
                {
                    Function1 callback = (Function1) this.b;
                    return SuspendAnimationKt.e((Long) argument, callback);
                }
        }
    }
}
