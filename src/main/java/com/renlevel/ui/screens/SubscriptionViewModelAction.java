/*
 * Zero-argument callback that forwards to a SubscriptionViewModel method chosen by caseIndex. The
 * methods reload data or saved cards, clear results, clear a pending confirm or downgrade
 * conflict, or confirm a downgrade with add-on cancellation.
 */
package com.renlevel.ui.screens;

import com.renlevel.viewModels.SubscriptionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionViewModelAction implements Function0<Unit> {
    public final SubscriptionViewModel viewModel;
    public final int caseIndex;

    public SubscriptionViewModelAction(SubscriptionViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.caseIndex) {
            case 0:
                SubscriptionViewModel subscriptionViewModel = this.viewModel;
                // The card result is cleared before the saved cards are reloaded, so the old
                // result is already gone when loading starts.
                subscriptionViewModel.clearCardActionResult();
                subscriptionViewModel.loadSavedCards();
                return Unit.INSTANCE;
            case 1:
                this.viewModel.clearPendingConfirmProduct();
                return Unit.INSTANCE;
            case 2:
                this.viewModel.loadData();
                return Unit.INSTANCE;
            case 3:
                this.viewModel.confirmDowngradeWithAddonCancellation();
                return Unit.INSTANCE;
            case 4:
                this.viewModel.clearPendingDowngradeConflict();
                return Unit.INSTANCE;
            // Case 5 and any higher caseIndex both call clearActionResult.
            case 5:
                this.viewModel.clearActionResult();
                return Unit.INSTANCE;
            default:
                this.viewModel.clearActionResult();
                return Unit.INSTANCE;
        }
    }
}
