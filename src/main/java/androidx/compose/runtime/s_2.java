/*
 * Adapts a MovableContent to a six-argument Function6. The first four arguments pass through
 * untyped, the fifth is cast to Composer and the sixth is unboxed to an int. The selector then
 * picks which of two helpers receives them along with the content.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function6;

public final class s_2 implements Function6 {
    public final int a;
    public final MovableContent b;

    @Override // kotlin.jvm.functions.Function6
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        switch (this.a) {
            case 0:
                Composer composer = (Composer) p5;
                int changed = ((Integer) p6).intValue();
                return MovableContentKt.o(this.b, p1, p2, p3, p4, composer, changed);
            // Any selector other than 0 takes this branch.
            default:
                Composer composer2 = (Composer) p5;
                int changed2 = ((Integer) p6).intValue();
                return MovableContentKt.c(this.b, p1, p2, p3, p4, composer2, changed2);
        }
    }

    public s_2(MovableContent movableContent, int i) {
        this.a = i;
        this.b = movableContent;
    }
}
