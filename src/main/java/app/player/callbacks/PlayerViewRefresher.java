/*
 * Runnable that acts on whatever PlayerView the captured state holds when it runs. Actions 0 and 3
 * request a layout and then post a follow-up to the same view, action 1 or 4, which only
 * invalidates. Action 2 shows the controller and moves focus to the play/pause control. Action 1
 * and any value above 3 just invalidate. Each step rereads the state, so a null value skips that
 * view call.
 */
package app.player.callbacks;

import androidx.compose.runtime.MutableState;
import androidx.media3.ui.PlayerView;

import com.renlevel.ui.screens.player.ExoPlayerScreenKt;

public final class PlayerViewRefresher implements Runnable {
    public final int action;
    /**
     * Read on every step instead of being cached, so the view used is the one held at that moment.
     */
    public final MutableState playerViewState;

    public PlayerViewRefresher(int action, MutableState playerViewState) {
        this.action = action;
        this.playerViewState = playerViewState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0: {
                // Relayout now, then invalidate on the next frame
                PlayerView playerView = (PlayerView) playerViewState.getValue();
                if (playerView != null) {
                    playerView.requestLayout();
                }
                // If the state holds null here, no follow-up is posted, and the sequence ends
                // after the layout request with no invalidate.
                PlayerView playerView2 = (PlayerView) playerViewState.getValue();
                if (playerView2 != null) {
                    // post queues the follow-up on the view's message queue, so it runs only after
                    // this run returns.
                    playerView2.post(new PlayerViewRefresher(1, playerViewState));
                }
                return;
            }
            case 1: {
                PlayerView playerView = (PlayerView) playerViewState.getValue();
                if (playerView != null) {
                    playerView.invalidate();
                }
                return;
            }
            case 2: {
                PlayerView playerView = (PlayerView) playerViewState.getValue();
                if (playerView != null) {
                    playerView.showController();
                }
                // This call runs even when the view is null; focusPlayPauseControl receives the raw
                // state value.
                ExoPlayerScreenKt.focusPlayPauseControl("PlayerFocus", (PlayerView) playerViewState.getValue());
                return;
            }
            case 3: {
                PlayerView playerView = (PlayerView) playerViewState.getValue();
                if (playerView != null) {
                    playerView.requestLayout();
                }
                PlayerView playerView2 = (PlayerView) playerViewState.getValue();
                if (playerView2 != null) {
                    // Pairs with action 4, which invalidates just as action 1 does.
                    playerView2.post(new PlayerViewRefresher(4, playerViewState));
                }
                return;
            }
            default: {
                PlayerView playerView = (PlayerView) playerViewState.getValue();
                if (playerView != null) {
                    playerView.invalidate();
                }
                return;
            }
        }
    }
}
