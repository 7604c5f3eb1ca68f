/*
 * Binds a TextFieldDecoratorModifierNode to one of nine one-argument callbacks and exposes it as a
 * Function1, with the selector fixed at construction choosing the callback. invoke passes the
 * stored node along with the incoming argument. The argument is cast to what the chosen helper
 * takes: a Boolean, a DragAndDropEvent, an Offset, a KeyCommand or a List.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.KeyCommand;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class v implements Function1 {
    public final int a;
    public final TextFieldDecoratorModifierNode b;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                // Unboxing the Boolean means a null argument throws a NullPointerException before
                // the helper is reached. Case 1 behaves the same way.
                Boolean it = (Boolean) obj;
                return TextFieldDecoratorModifierNode$startInputSession$1$1.h(this.b, it.booleanValue());
            case 1:
                Boolean bool = (Boolean) obj;
                return TextFieldDecoratorModifierNode.u(this.b, bool.booleanValue());
            case 2:
                return TextFieldDecoratorModifierNode.v(this.b, (DragAndDropEvent) obj);
            case 3:
                return TextFieldDecoratorModifierNode.e(this.b, (DragAndDropEvent) obj);
            case 4:
                return TextFieldDecoratorModifierNode.g(this.b, (Offset) obj);
            case 5:
                return TextFieldDecoratorModifierNode.n(this.b, (DragAndDropEvent) obj);
            case 6:
                return TextFieldDecoratorModifierNode.d(this.b, (DragAndDropEvent) obj);
            case 7:
                return TextFieldDecoratorModifierNode.A(this.b, (KeyCommand) obj);
            // Selector 8 and any value outside 0 to 7 reach this branch, which expects a List.
            default:
                return TextFieldDecoratorModifierNode.w(this.b, (List) obj);
        }
    }

    public v(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i) {
        this.a = i;
        this.b = textFieldDecoratorModifierNode;
    }
}
