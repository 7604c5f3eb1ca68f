/*
 * Keeps the controller's focusability and the controllerVisible state in step with the player
 * controller's visibility. A controller that appears while no menu, dialog or settings panel is
 * open, and before the suppression deadline, is hidden again at once. The menu-open flag is
 * cleared only when the controller hides with no dialog or panel still showing.
 */
package app.player.callbacks;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.media3.ui.PlayerView;

import com.renlevel.ui.screens.player.ExoPlayerScreenKt;
import com.renlevel.ui.screens.player.PlayerSettingsState;

public final class PlayerControllerVisibilityListener implements PlayerView.ControllerVisibilityListener {
    public final PlayerSettingsState settingsState;
    public final PlayerView playerView;
    public final MutableState menuOpen;
    public final MutableState dialogOpen;
    /**
     * Deadline compared with SystemClock.elapsedRealtime, so it is boot-relative milliseconds, not
     * wall time. A value already in the past, such as 0, disables suppression.
     */
    public final MutableLongState suppressControllerUntilMs;
    public final MutableState controllerVisible;

    public PlayerControllerVisibilityListener(PlayerSettingsState settingsState, PlayerView playerView,
            MutableState menuOpen, MutableState dialogOpen, MutableLongState suppressControllerUntilMs,
            MutableState controllerVisible) {
        this.settingsState = settingsState;
        this.playerView = playerView;
        this.menuOpen = menuOpen;
        this.dialogOpen = dialogOpen;
        this.suppressControllerUntilMs = suppressControllerUntilMs;
        this.controllerVisible = controllerVisible;
    }

    @Override // androidx.media3.ui.PlayerView.ControllerVisibilityListener
    public final void onVisibilityChanged(int visibility) {
        // 0 is View.VISIBLE, so INVISIBLE and GONE both count as hidden.
        boolean visible = visibility == 0;
        // While suppression is active, a controller that shows up on its own is hidden again
        if (visible && !(Boolean) menuOpen.getValue() && !(Boolean) dialogOpen.getValue() && !settingsState.isPanelVisible()
                && SystemClock.elapsedRealtime() < suppressControllerUntilMs.getLongValue()) {
            ExoPlayerScreenKt.setControllerFocusable("PlayerFocus", playerView, false);
            playerView.hideController();
            controllerVisible.setValue(Boolean.FALSE);
            return;
        }
        ExoPlayerScreenKt.setControllerFocusable("PlayerFocus", playerView, visible);
        controllerVisible.setValue(visible);
        // Example: with the dialog open and the controller hiding, the method returns here and
        // menuOpen stays true. Only a plain hide with nothing else up clears it.
        if (visible || (Boolean) dialogOpen.getValue() || settingsState.isPanelVisible()) {
            return;
        }
        menuOpen.setValue(Boolean.FALSE);
    }
}
