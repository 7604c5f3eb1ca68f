/*
 * Wraps a zero-argument call on a captured object as a Function0: the constant in a chooses among
 * five targets, and b supplies their single argument. b is cast only when invoke runs, so an
 * object that does not match its selector fails at that point rather than at construction.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;

public final class c implements Function0 {
    public final int a;
    public final Object b;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3.i((TransformedTextFieldState) this.b);
            case 1:
                return CursorAnchorInfoController$startOrStopMonitoring$1.h((CursorAnchorInfoController) this.b);
            case 2:
                return InputMethodManagerImpl.a((InputMethodManagerImpl) this.b);
            case 3:
                return LegacyTextInputMethodRequest.a((LegacyTextInputMethodRequest) this.b);
            // Selectors 4 and above, and negative ones, all reach this branch.
            default:
                return TextLayoutState.a((TextLayoutState) this.b);
        }
    }

    public c(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }
}
