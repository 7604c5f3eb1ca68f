/*
 * Wraps one of two next-episode view-model actions as a no-argument callback. Kind 0 calls
 * onDismiss, and any other kind calls onNextEpisodeClicked.
 */
package app.player.callbacks;

import com.renlevel.viewModels.NextEpisodeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NextEpisodeActionLambda implements Function0 {
    public final int kind;
    public final NextEpisodeViewModel vm;

    public NextEpisodeActionLambda(NextEpisodeViewModel nextEpisodeViewModel, int kind) {
        this.kind = kind;
        this.vm = nextEpisodeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.vm.onDismiss();
                return Unit.INSTANCE;
            // Any kind other than 0, including negatives, takes this branch.
            default:
                this.vm.onNextEpisodeClicked();
                return Unit.INSTANCE;
        }
    }
}
