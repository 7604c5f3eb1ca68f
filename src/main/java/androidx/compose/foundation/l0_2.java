package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class l0_2 implements Function0 {
    // Selects which wrapped call invoke makes
    public final int a;
    public final ScrollNode b;

    public l0_2(ScrollNode node, int i) {
        a = i;
        b = node;
    }

    @Override
    public final Object invoke() {
        // The float result is boxed to Float when returned as Object. Any nonzero selector reads
        // ScrollNode.d.
        float b;
        switch (a) {
            case 0:
                b = ScrollNode.b(this.b);
                break;
            default:
                b = ScrollNode.d(this.b);
                break;
        }
        return b;
    }
}
