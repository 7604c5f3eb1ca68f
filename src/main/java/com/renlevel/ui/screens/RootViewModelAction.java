/*
 * Maps kind to a single no-argument RootViewModel call and returns Unit, so one class serves six
 * actions.
 */
package com.renlevel.ui.screens;

import com.renlevel.viewModels.RootViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RootViewModelAction implements Function0 {
    public final int kind;
    public final RootViewModel viewModel;

    public RootViewModelAction(RootViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        Unit result;
        // Kinds 0 to 4 each select one call: skipConflict, retryConflictValidation,
        // chooseUpdatePassword, sendPasswordResetEmail and refreshAfterPasswordReset. Any other
        // value, such as 5 or -1, runs cancelPasswordUpdate instead of throwing.
        switch (this.kind) {
            default:
                this.viewModel.cancelPasswordUpdate();
                result = Unit.INSTANCE;
                break;
            case 4:
                this.viewModel.refreshAfterPasswordReset();
                result = Unit.INSTANCE;
                break;
            case 3:
                this.viewModel.sendPasswordResetEmail();
                result = Unit.INSTANCE;
                break;
            case 2:
                this.viewModel.chooseUpdatePassword();
                result = Unit.INSTANCE;
                break;
            case 1:
                this.viewModel.retryConflictValidation();
                result = Unit.INSTANCE;
                break;
            case 0:
                this.viewModel.skipConflict();
                result = Unit.INSTANCE;
        }
        return result;
    }
}
