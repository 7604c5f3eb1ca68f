/*
 * Callback that asks the captured PpvViewModel to refresh. Both kinds call refresh() and return
 * Unit, so the kind never changes what happens.
 */
package com.renlevel.ui.screens;

import com.renlevel.viewModels.PpvViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PpvRefreshAction implements Function0 {
    public final int kind;
    public final PpvViewModel viewModel;

    public PpvRefreshAction(PpvViewModel ppvViewModel, int kind) {
        this.kind = kind;
        this.viewModel = ppvViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind other than 0, negative values included, falls to the default branch and still
        // refreshes.
        switch (this.kind) {
            case 0:
                this.viewModel.refresh();
                return Unit.INSTANCE;
            default:
                this.viewModel.refresh();
                return Unit.INSTANCE;
        }
    }
}
