/*
 * Exposes one of two no-argument calls on a captured Recomposer as a Function0. Selector 0 picks
 * the first call, and any other value picks the second.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class e0_2 implements Function0 {
    public final int a;
    public final Recomposer b;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Recomposer.f(this.b);
            default:
                return Recomposer.a(this.b);
        }
    }

    public e0_2(Recomposer recomposer, int i) {
        this.a = i;
        this.b = recomposer;
    }
}
