/*
 * Runs one of several PlayerView actions, picked by kind, as a Runnable that can be posted to the
 * view. Kinds 0, 3 and 5 request focus, and 4 invalidates the view. Kind 1 requests layout and
 * then posts a kind 4 instance. Kinds 2 and 6, and any other value, show the controller and move
 * focus to its play/pause control.
 */
package app.player.callbacks;

import androidx.media3.ui.PlayerView;

import com.renlevel.ui.screens.player.ExoPlayerScreenKt;

public final class PlayerViewRunnable implements Runnable {
    public final int kind;
    /**
     * The single view that every kind acts on; it is also the target of the follow-up post in kind
     * 1.
     */
    public final PlayerView $this_focusPlayerControllerForKeys;

    public PlayerViewRunnable(PlayerView playerView, int kind) {
        this.kind = kind;
        this.$this_focusPlayerControllerForKeys = playerView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.$this_focusPlayerControllerForKeys.requestFocus();
                break;
            case 1:
                PlayerView playerView2 = this.$this_focusPlayerControllerForKeys;
                playerView2.requestLayout();
                // Posting defers the invalidation to a later message on the view's queue instead
                // of running it in this one.
                playerView2.post(new PlayerViewRunnable(playerView2, 4));
                break;
            case 2:
                PlayerView playerView3 = this.$this_focusPlayerControllerForKeys;
                playerView3.showController();
                // The controller is shown before focus moves to its play/pause control.
                ExoPlayerScreenKt.focusPlayPauseControl("PlayerFocus", playerView3);
                break;
            case 3:
                this.$this_focusPlayerControllerForKeys.requestFocus();
                break;
            case 4:
                this.$this_focusPlayerControllerForKeys.invalidate();
                break;
            case 5:
                this.$this_focusPlayerControllerForKeys.requestFocus();
                break;
            case 6:
                PlayerView playerView5 = this.$this_focusPlayerControllerForKeys;
                playerView5.showController();
                ExoPlayerScreenKt.focusPlayPauseControl("PlayerFocus", playerView5);
                break;
            default:
                PlayerView playerView6 = this.$this_focusPlayerControllerForKeys;
                playerView6.showController();
                ExoPlayerScreenKt.focusPlayPauseControl("PlayerFocus", playerView6);
                break;
        }
    }
}
