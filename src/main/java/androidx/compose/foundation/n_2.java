/*
 * Holds nine arguments for a tooltip composable. When invoked with a Composer and an Integer, it
 * passes all nine in field order, followed by those two, to BasicTooltipKt.i when a is 0 or to
 * BasicTooltip_androidKt.a for any other value. Both targets receive the same argument list, so a
 * alone decides the target.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.jvm.functions.Function2;

public final class n_2 implements Function2 {
    // Selects which wrapped call invoke makes
    public final int a;
    public final PopupPositionProvider b;
    public final Function2 c;
    public final BasicTooltipState d;
    public final Modifier e;
    public final boolean f;
    public final boolean g;
    public final Function2 h;
    public final int j;
    public final int k;

    /**
     * The last parameter i2 is the mode; i and i1 are stored in j and k.
     */
    public n_2(PopupPositionProvider provider, Function2 function, BasicTooltipState state, Modifier modifier,
            boolean z, boolean z1, Function2 function1, int i, int i1, int i2) {
        a = i2;
        b = provider;
        c = function;
        d = state;
        e = modifier;
        f = z;
        g = z1;
        h = function1;
        j = i;
        k = i1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (a) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    // Unboxing throws NullPointerException if the second argument is null.
                    int intValue = (Integer) o1;
                    return BasicTooltipKt.i(b, c, d, e, f, g, h, j, k, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return BasicTooltip_androidKt.a(b, c, d, e, f, g, h, j, k, composer, intValue);
                }
        }
    }
}
