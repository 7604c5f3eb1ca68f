/*
 * Defers a call on a captured Modifier.Node until invoked. Index 0 calls CombinedClickableNode.d,
 * index 1 calls MarqueeModifierNode$runAnimation$2.h, and any other value calls
 * ScrollableAreaNode.a. The cast must match the node's actual class.
 */
package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

public final class z implements Function0 {
    public final int a;
    public final Modifier.Node b;

    public z(int i, Modifier.Node node) {
        this.a = i;
        this.b = node;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return CombinedClickableNode.d((CombinedClickableNode) this.b);
            case 1:
                return MarqueeModifierNode$runAnimation$2.h((MarqueeModifierNode) this.b);
            default:
                return ScrollableAreaNode.a((ScrollableAreaNode) this.b);
        }
    }
}
