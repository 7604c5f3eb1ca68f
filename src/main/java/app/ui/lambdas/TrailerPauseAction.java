/*
 * Runs a stored action after one side step that kind selects. Kind 0 tries to pause a
 * YouTubePlayer held in the state, and any other kind writes true into the state. The same
 * MutableState field holds a player for kind 0 and a Boolean otherwise, so each instance must get
 * the state that matches its kind.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableState;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrailerPauseAction implements Function0 {
    public final int kind;
    public final MutableState state;
    public final Function0 action;

    public TrailerPauseAction(Function0 action, MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0 -> {
                // pause the trailer player, if there is one, before running the action
                YouTubePlayer player = (YouTubePlayer) this.state.getValue();
                if (player != null) {
                    try {
                        player.pause();
                    } catch (Throwable ignored) {
                        // a failed pause does not stop the action
                    }
                }
            }
            default -> this.state.setValue(Boolean.TRUE);
        }
        // The action runs for every kind, always after the pause attempt or the state write, so it
        // already sees the state set to true.
        this.action.invoke();
        return Unit.INSTANCE;
    }

}
