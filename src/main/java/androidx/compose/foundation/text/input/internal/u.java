/*
 * Binds a TextFieldDecoratorModifierNode to one of fourteen no-argument callbacks, picked by the
 * selector passed to the constructor, and exposes it as a Function0. Each invoke forwards the
 * stored node to the chosen static helper and returns its result unchanged. The instance holds no
 * state beyond the node and the selector, both final.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;

public final class u implements Function0 {
    public final int a;
    /**
     * Every branch receives this node. It is never null-checked here, so a null reaches the helper
     * as it is.
     */
    public final TextFieldDecoratorModifierNode b;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$2.h(this.b);
            case 1:
                return TextFieldDecoratorModifierNode$startInputSession$1$1.i(this.b);
            case 2:
                return TextFieldDecoratorModifierNode.j(this.b);
            case 3:
                return TextFieldDecoratorModifierNode.r(this.b);
            case 4:
                return TextFieldDecoratorModifierNode.z(this.b);
            case 5:
                return TextFieldDecoratorModifierNode.a(this.b);
            case 6:
                return TextFieldDecoratorModifierNode.p(this.b);
            case 7:
                return TextFieldDecoratorModifierNode.t(this.b);
            case 8:
                return TextFieldDecoratorModifierNode.m(this.b);
            case 9:
                return TextFieldDecoratorModifierNode.i(this.b);
            case 10:
                return TextFieldDecoratorModifierNode.f(this.b);
            case 11:
                return TextFieldDecoratorModifierNode.s(this.b);
            case 12:
                return TextFieldDecoratorModifierNode.o(this.b);
            // Selector 13 and every value outside 0 to 12 land here.
            default:
                return TextFieldDecoratorModifierNode.k(this.b);
        }
    }

    public u(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i) {
        this.a = i;
        this.b = textFieldDecoratorModifierNode;
    }
}
