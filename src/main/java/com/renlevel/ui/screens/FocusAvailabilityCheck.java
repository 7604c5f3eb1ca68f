/*
 * Calls the row focus controller and boxes its boolean answer, so callers that expect an Object
 * can use it.
 */
package com.renlevel.ui.screens;

import kotlin.jvm.functions.Function0;

public final class FocusAvailabilityCheck implements Function0 {
    public final int kind;
    public final EinthusanRowFocusController focusController;

    public FocusAvailabilityCheck(EinthusanRowFocusController focusController, int kind) {
        this.kind = kind;
        this.focusController = focusController;
    }

    @Override
    public final Object invoke() {
        boolean available;
        // Kinds 2 and 3 and every other kind make the identical call, so kind never changes the
        // result.
        switch (this.kind) {
            case 2:
                available = this.focusController.invoke();
                break;
            case 3:
                available = this.focusController.invoke();
                break;
            default:
                available = this.focusController.invoke();
                break;
        }
        return Boolean.valueOf(available);
    }
}
