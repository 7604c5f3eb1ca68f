/*
 * Holds an object and two ints and, on invoke, passes them with its one argument to either
 * ScrollNode.c or MultiParagraph.a, as chosen by a.
 */
package androidx.compose.foundation;

import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import kotlin.jvm.functions.Function1;

public final class k0 implements Function1 {
    // Selects which wrapped call invoke makes
    public final int a;
    public final Object d;
    public final int b;
    public final int c;

    /**
     * The mode is the third argument, not the first: i goes to b, i1 to c, i2 to a and o to d.
     */
    public k0(int i, int i1, int i2, Object o) {
        a = i2;
        d = o;
        b = i;
        c = i1;
    }

    @Override
    public final Object invoke(Object o) {
        // Mode 0 needs d to be a Placeable and the argument a PlacementScope; any other mode needs
        // a Path and a ParagraphInfo, or the casts fail.
        switch (a) {
            case 0:
                {
                    Placeable d = (Placeable) this.d;
                    int c = this.c;
                    Placeable.PlacementScope scope = (Placeable.PlacementScope) o;
                    return ScrollNode.c(d, b, c, scope);
                }
            default:
                {
                    Path d = (Path) this.d;
                    int c = this.c;
                    ParagraphInfo info = (ParagraphInfo) o;
                    return MultiParagraph.a(d, b, c, info);
                }
        }
    }
}
