/*
 * Click handler that marks the player menu as open and then opens the player settings for the
 * captured settings state and option list.
 */
package app.player.callbacks;

import android.view.View;

import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.player.ExoPlayerScreenKt;
import com.renlevel.ui.screens.player.PlayerSettingsState;

import java.util.List;

public final class PlayerClickListener implements View.OnClickListener {
    public final MutableState menuOpen;
    public final PlayerSettingsState settingsState;
    public final List options;

    public PlayerClickListener(MutableState menuOpen, PlayerSettingsState settingsState, List options) {
        this.menuOpen = menuOpen;
        this.settingsState = settingsState;
        this.options = options;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The flag is set first, so menuOpen already holds true while openPlayerSettings runs.
        menuOpen.setValue(Boolean.TRUE);
        ExoPlayerScreenKt.openPlayerSettings(settingsState, options);
    }
}
