/*
 * A no-argument function that returns IndicationKt.a() when a is 0 and
 * OverscrollConfiguration_androidKt.a() for any other value.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class e0_2 implements Function0 {
    // Selects which wrapped call invoke makes
    public final int a;

    public e0_2(int i) {
        a = i;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return IndicationKt.a();
            default:
                return OverscrollConfiguration_androidKt.a();
        }
    }
}
