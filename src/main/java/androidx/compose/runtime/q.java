/*
 * Adapts a Function6 to a Function3 that receives an argument array, a Composer and an int change
 * value. It forwards all three, together with the stored function, to one of two helpers.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

public final class q implements Function3 {
    public final int a;
    public final Function6 b;

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.a;
        Object[] args = (Object[]) p1;
        Composer composer = (Composer) p2;
        // The casts run before the switch, so a wrong type or a null Integer fails whichever
        // selector is set.
        int changed = ((Integer) p3).intValue();
        switch (i) {
            case 0:
                return MovableContentKt.d(this.b, args, composer, changed);
            default:
                return MovableContentKt.n(this.b, args, composer, changed);
        }
    }

    public q(Function6 function, int i) {
        this.a = i;
        this.b = function;
    }
}
