/*
 * Wraps a MyApplication as a no-argument task: kind 0 calls runStartupTask and any other kind
 * runDeferredStartupTask, returning whatever that call returns.
 */
package com.renlevel.data.remote.api;

import kotlin.jvm.functions.Function0;

public final class ApplicationProvider implements Function0 {
    public final int kind;
    public final MyApplication application;

    public ApplicationProvider(MyApplication application, int kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MyApplication.runStartupTask(this.application);
            default:
                // Kind 1 and any other nonzero value end up here.
                return MyApplication.runDeferredStartupTask(this.application);
        }
    }
}
