/*
 * Binds one UpdateViewModel action to a no-argument callback, chosen by kind. Kind 0 calls
 * startDownload, 1 calls installDownloaded and 2 calls dismissIfOptional. Any other value calls
 * retryCheck.
 */
package com.renlevel.ui.screens;

import com.renlevel.viewModels.UpdateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateActionLambda implements Function0 {
    public final UpdateViewModel viewModel;
    public final int kind;

    /**
     * The int named $dirty is only the kind selector; no Compose flags are kept.
     */
    public UpdateActionLambda(final UpdateViewModel updateViewModel, final int $dirty) {
        this.kind = $dirty;
        this.viewModel = updateViewModel;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.viewModel.startDownload();
                return Unit.INSTANCE;
            }
            case 1: {
                this.viewModel.installDownloaded();
                return Unit.INSTANCE;
            }
            case 2: {
                this.viewModel.dismissIfOptional();
                return Unit.INSTANCE;
            }
            // Because default covers every value outside 0 to 2, an unexpected kind triggers
            // retryCheck rather than doing nothing.
            default: {
                this.viewModel.retryCheck();
                return Unit.INSTANCE;
            }
        }
    }
}
