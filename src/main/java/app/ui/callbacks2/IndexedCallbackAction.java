/*
 * Wraps a one-argument int callback as a zero-argument Function0: invoke boxes the stored value,
 * passes it to the callback and returns Unit.
 */
package app.ui.callbacks2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedCallbackAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final int value;

    public IndexedCallbackAction(int value, int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Function1 function1 = this.callback;
                // Only mode 0 checks for a null callback and then does nothing. Any other mode
                // calls the callback directly, so a null one throws NullPointerException.
                if (function1 != null) {
                    function1.invoke(Integer.valueOf(this.value));
                }
                return Unit.INSTANCE;
            default:
                Integer num = this.value;
                this.callback.invoke(num);
                return Unit.INSTANCE;
        }
    }
}
