/*
 * Adapts a MovableContent to a five-argument Function5. Three arguments pass through untyped, the
 * fourth is cast to Composer and the fifth is unboxed to an int, and then the selector chooses
 * between two helpers.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function5;

public final class w implements Function5 {
    public final int a;
    public final MovableContent b;

    @Override // kotlin.jvm.functions.Function5
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        switch (this.a) {
            case 0:
                Composer composer = (Composer) p4;
                int changed = ((Integer) p5).intValue();
                return MovableContentKt.j(this.b, p1, p2, p3, composer, changed);
            default:
                // Unlike q and u, the casts sit inside each branch, so they happen only after the
                // selector is read.
                Composer composer2 = (Composer) p4;
                int changed2 = ((Integer) p5).intValue();
                return MovableContentKt.l(this.b, p1, p2, p3, composer2, changed2);
        }
    }

    public w(MovableContent movableContent, int i) {
        this.a = i;
        this.b = movableContent;
    }
}
