/*
 * Key handler for the player view that acts only on key-down events. Back or escape dismisses the
 * popup first, then the settings panel, and otherwise opens the player options menu; each of those
 * three cases consumes the key. A center or enter key goes to handlePlayerCenterButton only while
 * both the controller and the settings panel are hidden, and that call's result decides whether
 * the key is consumed. Every other key is left unconsumed. Most captured state holders are not
 * read here; they are passed straight to ExoPlayerScreenKt functions, which read and write them.
 */
package app.player.callbacks;

import android.view.KeyEvent;
import android.view.View;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.renlevel.data.prefs.TrackPreferencesStore;
import com.renlevel.data.watchlist.ContinueWatchingRepository;
import com.renlevel.ui.screens.player.ExoPlayerScreenKt;
import com.renlevel.ui.screens.player.PlayerSettingsState;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerKeyListener implements View.OnKeyListener {
    /**
     * Chooses the branch in onKey. The branch for 0 and the branch for any other value perform the
     * same steps.
     */
    public final int variant;
    public final PlayerSettingsState settingsState;
    public final PlayerView playerView;
    /**
     * Checked first on back or escape. When true, it is set to false and nothing else is closed
     * for that press.
     */
    public final MutableState popupVisible;
    public final ExoPlayer player;
    public final MutableState panelSelection;
    /**
     * panelOpenedAt and lastKeyTime are only passed to ExoPlayerScreenKt functions; this class
     * never reads them.
     */
    public final MutableLongState panelOpenedAt;
    public final MutableLongState lastKeyTime;
    public final MutableState overlayMode;
    public final MutableState overlayDetail;
    /**
     * Gates the center key. While this holds true, center and enter presses are not forwarded and
     * the listener returns false.
     */
    public final MutableState controllerVisible;
    public final SnapshotStateList trackItems;
    /**
     * Scope handed to PlayerOptionsMenu and handlePlayerCenterButton. No coroutine is launched
     * here directly.
     */
    public final CoroutineScope scope;
    public final MutableState focusState;
    public final MutableState selectionState;
    public final MutableState messageState;
    /**
     * Passed only to PlayerOptionsMenu.
     */
    public final Function1 onAction;
    /**
     * The same option list goes to both the options menu and the center-button handler.
     */
    public final List options;
    public final MutableState audioTrackState;
    public final MutableState subtitleTrackState;
    public final MutableState videoQualityState;
    public final MutableState playbackSpeedState;
    public final MutableState aspectRatioState;
    public final MutableState subtitleDelayState;
    public final MutableState sleepTimerState;
    public final MutableLongState sleepTimerEndMs;
    /**
     * Read-only position state, passed through to the called functions.
     */
    public final State positionState;
    public final MutableState resumeState;
    public final MutableLongState resumePositionMs;
    public final MutableState episodeState;
    public final MutableIntState episodeIndex;
    public final ContinueWatchingRepository continueWatchingRepository;
    public final TrackPreferencesStore trackPreferencesStore;
    public final MutableState contentState;
    public final MutableState centerPressState;
    public final MutableState seekFeedbackState;
    /**
     * centerPressState, seekFeedbackState and centerPressTime reach only handlePlayerCenterButton.
     */
    public final MutableLongState centerPressTime;

    /**
     * Takes 37 arguments with variant last. Many neighbouring parameters share the type
     * MutableState or MutableLongState, so a call that swaps two of them still compiles. Keep the
     * caller's argument order exactly aligned with this list.
     */
    public PlayerKeyListener(PlayerSettingsState settingsState, PlayerView playerView, MutableState popupVisible,
            ExoPlayer player, MutableState panelSelection, MutableLongState panelOpenedAt,
            MutableLongState lastKeyTime, MutableState overlayMode, MutableState overlayDetail,
            MutableState controllerVisible, SnapshotStateList trackItems, CoroutineScope scope,
            MutableState focusState, MutableState selectionState, MutableState messageState, Function1 onAction,
            List options, MutableState audioTrackState, MutableState subtitleTrackState,
            MutableState videoQualityState, MutableState playbackSpeedState, MutableState aspectRatioState,
            MutableState subtitleDelayState, MutableState sleepTimerState, MutableLongState sleepTimerEndMs,
            State positionState, MutableState resumeState, MutableLongState resumePositionMs,
            MutableState episodeState, MutableIntState episodeIndex,
            ContinueWatchingRepository continueWatchingRepository, TrackPreferencesStore trackPreferencesStore,
            MutableState contentState, MutableState centerPressState, MutableState seekFeedbackState,
            MutableLongState centerPressTime, int variant) {
        this.variant = variant;
        this.settingsState = settingsState;
        this.playerView = playerView;
        this.popupVisible = popupVisible;
        this.player = player;
        this.panelSelection = panelSelection;
        this.panelOpenedAt = panelOpenedAt;
        this.lastKeyTime = lastKeyTime;
        this.overlayMode = overlayMode;
        this.overlayDetail = overlayDetail;
        this.controllerVisible = controllerVisible;
        this.trackItems = trackItems;
        this.scope = scope;
        this.focusState = focusState;
        this.selectionState = selectionState;
        this.messageState = messageState;
        this.onAction = onAction;
        this.options = options;
        this.audioTrackState = audioTrackState;
        this.subtitleTrackState = subtitleTrackState;
        this.videoQualityState = videoQualityState;
        this.playbackSpeedState = playbackSpeedState;
        this.aspectRatioState = aspectRatioState;
        this.subtitleDelayState = subtitleDelayState;
        this.sleepTimerState = sleepTimerState;
        this.sleepTimerEndMs = sleepTimerEndMs;
        this.positionState = positionState;
        this.resumeState = resumeState;
        this.resumePositionMs = resumePositionMs;
        this.episodeState = episodeState;
        this.episodeIndex = episodeIndex;
        this.continueWatchingRepository = continueWatchingRepository;
        this.trackPreferencesStore = trackPreferencesStore;
        this.contentState = contentState;
        this.centerPressState = centerPressState;
        this.seekFeedbackState = seekFeedbackState;
        this.centerPressTime = centerPressTime;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent event) {
        // Key codes: 4 = back, 111 = escape, 23 / 66 / 160 = center / enter / numpad enter
        switch (variant) {
            case 0:
                // Action 0 is ACTION_DOWN. Releases return false unconsumed. A held key sends
                // repeated down events, so each repeat runs this branch again; for example, a held
                // back key can close the popup and then the panel.
                if (event.getAction() != 0) return false;
                switch (i) {
                    case 4:
                    case 111:
                        // Example: with both a popup and the settings panel open, the first back
                        // press only hides the popup and the second closes the panel.
                        if ((Boolean) popupVisible.getValue()) {
                            popupVisible.setValue(Boolean.FALSE);
                            return true;
                        }
                        if (settingsState.isPanelVisible()) {
                            // Returning true right after the close consumes the event, so the
                            // view's own key handling does not also act on this back press.
                            ExoPlayerScreenKt.closeSettingsPanel(settingsState, player, panelSelection, panelOpenedAt,
                                    lastKeyTime, overlayMode, overlayDetail, controllerVisible, true);
                            return true;
                        }
                        // With no popup or panel showing, back opens the options menu under the
                        // "PlayerFocus" tag instead of passing the key on. Whatever the call
                        // returns is ignored, and the key is always consumed.
                        ExoPlayerScreenKt.PlayerOptionsMenu(settingsState, trackItems, "PlayerFocus", scope,
                                focusState, panelOpenedAt, panelSelection, selectionState, messageState, onAction,
                                options, player, audioTrackState, subtitleTrackState, videoQualityState,
                                playbackSpeedState, aspectRatioState, subtitleDelayState, sleepTimerState,
                                sleepTimerEndMs, positionState, resumeState, resumePositionMs, episodeState,
                                episodeIndex, continueWatchingRepository, trackPreferencesStore, contentState, true);
                        return true;

                    default:
                        // Reached by every key except back and escape. Only center, enter and
                        // numpad enter can be consumed, and only when neither the controller nor
                        // the settings panel is showing.
                        if (!(Boolean) controllerVisible.getValue() && !settingsState.isPanelVisible()) {
                            switch (i) {
                                case 23:
                                case 66:
                                case 160:
                                    // The handler's boolean becomes onKey's result, so that
                                    // function decides whether the press is swallowed.
                                    return ExoPlayerScreenKt.handlePlayerCenterButton(settingsState, player, scope,
                                            trackItems, centerPressState, seekFeedbackState, overlayMode,
                                            overlayDetail, controllerVisible, options, audioTrackState,
                                            subtitleTrackState, videoQualityState, playbackSpeedState,
                                            aspectRatioState, subtitleDelayState, sleepTimerState, selectionState,
                                            sleepTimerEndMs, positionState, resumeState, resumePositionMs,
                                            episodeState, episodeIndex, continueWatchingRepository,
                                            trackPreferencesStore, contentState, messageState, lastKeyTime,
                                            centerPressTime, playerView);
                            }
                        }
                        // Also reached by center keys while the controller or panel is showing,
                        // which leaves them unconsumed.
                        return false;
                }
            // Every path in the case above returns, so control never falls into this branch from
            // case 0. Its steps match case 0 line for line, so a change to one branch has to be
            // copied to the other to keep all variants behaving alike.
            default:
                if (event.getAction() != 0) return false;
                switch (i) {
                    case 4:
                    case 111:
                        if ((Boolean) popupVisible.getValue()) {
                            popupVisible.setValue(Boolean.FALSE);
                            return true;
                        }
                        if (settingsState.isPanelVisible()) {
                            ExoPlayerScreenKt.closeSettingsPanel(settingsState, player, panelSelection, panelOpenedAt,
                                    lastKeyTime, overlayMode, overlayDetail, controllerVisible, true);
                            return true;
                        }
                        ExoPlayerScreenKt.PlayerOptionsMenu(settingsState, trackItems, "PlayerFocus", scope,
                                focusState, panelOpenedAt, panelSelection, selectionState, messageState, onAction,
                                options, player, audioTrackState, subtitleTrackState, videoQualityState,
                                playbackSpeedState, aspectRatioState, subtitleDelayState, sleepTimerState,
                                sleepTimerEndMs, positionState, resumeState, resumePositionMs, episodeState,
                                episodeIndex, continueWatchingRepository, trackPreferencesStore, contentState, true);
                        return true;

                    default:
                        // The same gate as in case 0: the controller and the settings panel must
                        // both be hidden before a center key is considered.
                        if (!(Boolean) controllerVisible.getValue() && !settingsState.isPanelVisible()) {
                            switch (i) {
                                case 23:
                                case 66:
                                case 160:
                                    return ExoPlayerScreenKt.handlePlayerCenterButton(settingsState, player, scope,
                                            trackItems, centerPressState, seekFeedbackState, overlayMode,
                                            overlayDetail, controllerVisible, options, audioTrackState,
                                            subtitleTrackState, videoQualityState, playbackSpeedState,
                                            aspectRatioState, subtitleDelayState, sleepTimerState, selectionState,
                                            sleepTimerEndMs, positionState, resumeState, resumePositionMs,
                                            episodeState, episodeIndex, continueWatchingRepository,
                                            trackPreferencesStore, contentState, messageState, lastKeyTime,
                                            centerPressTime, playerView);
                            }
                        }
                        return false;
                }
        }
    }
}
