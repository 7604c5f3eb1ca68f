/*
 * Holds one Transition and, when invoked, passes it to Transition.c for selector 0 or to
 * Transition.d for any other; the constructor takes the transition before the selector.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class n_2 implements Function0 {
    // Selects which lambda body invoke runs.
    public final int a;
    public final Transition b;

    public n_2(Transition transition, int selector) {
        a = selector;
        b = transition;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return Transition.c(b);
            default:
                return Transition.d(b);
        }
    }
}
