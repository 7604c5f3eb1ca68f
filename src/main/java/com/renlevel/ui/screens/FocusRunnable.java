/*
 * Runnable that calls requestFocus on the captured View when run.
 */
package com.renlevel.ui.screens;

import android.view.View;

public final class FocusRunnable implements Runnable {
    public final View view;
    public final int kind;

    public FocusRunnable(final View view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        // Kind 0 and every other value take the same requestFocus path, so kind does not change
        // behaviour.
        switch (this.kind) {
            default: {
                this.view.requestFocus();
                return;
            }
            case 0: {
                this.view.requestFocus();
                return;
            }
        }
    }
}
