/*
 * Callback that passes the captured stream URL string to a one-argument callback and returns Unit.
 * All seven branches make the same call, so kind never changes the outcome.
 */
package com.renlevel.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    /**
     * Any int is accepted. Values other than 0 to 5 take the default branch, which also calls the
     * callback.
     */
    public final int kind;
    public final Function1 callback;
    public final String streamUrl;

    /**
     * The URL is captured once here, and invoke passes this same string on every call, null
     * included.
     */
    public StringCallbackAction(int kind, String streamUrl, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.streamUrl = streamUrl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.streamUrl);
                return Unit.INSTANCE;
        }
    }
}
