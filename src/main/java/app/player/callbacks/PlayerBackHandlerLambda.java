/*
 * Handles a back press on the player screen by closing one layer of UI per press, checked in a
 * fixed order. Visible controls are hidden first. A press that falls inside the suppression window
 * is only logged. If the settings panel is open, it is closed. Otherwise, unless the next-episode
 * prompt is showing, the player exit routine runs with nearly all the captured state. The state
 * holders are kept by reference, so writes made here or by the two helpers are visible to every
 * other reader of the same holders. Each press runs at most one branch.
 */
package app.player.callbacks;

import android.os.SystemClock;
import android.util.Log;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.media3.exoplayer.ExoPlayer;

import com.renlevel.data.prefs.TrackPreferencesStore;
import com.renlevel.data.watchlist.ContinueWatchingRepository;
import com.renlevel.ui.screens.player.ExoPlayerScreenKt;
import com.renlevel.ui.screens.player.PlayerSettingsState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerBackHandlerLambda implements Function0 {
    public final MutableState $brightnessState;
    /**
     * Boolean state. When true, a back press only hides the controls and nothing else is checked.
     */
    public final MutableState $controlsVisible;
    public final ContinueWatchingRepository $continueRepo;
    public final MutableState $episodeMenuOpen;
    public final MutableLongState $lastSeekMs;
    public final MutableIntState $lastTapIndex;
    public final MutableState $lastTapMs;
    public final MutableState $lockState;
    public final MutableLongState $positionMs;
    public final MutableState $settingsMenuOpen;
    public final MutableLongState $seekStartMs;
    public final MutableState $subtitleEnabled;
    public final List $subtitles;
    public final TrackPreferencesStore $trackPrefs;
    public final MutableState $trackMenuOpen;
    /**
     * Forwarded to the exit routine; it is never called directly here.
     */
    public final Function1 onChange;
    public final MutableState $audioEnabled;
    public final MutableState $bufferingState;
    public final SnapshotStateList $queue;
    public final CoroutineScope $scope;
    /**
     * Read through isNextEpisodeShown. While that returns true, a press that reaches the last
     * check changes nothing.
     */
    public final MutableState $nextEpisodeShown;
    public final MutableState $overlayVisible;
    public final ExoPlayer $player;
    public final MutableState $pipState;
    public final MutableState qualityState;
    public final MutableState resizeState;
    public final State $durationState;
    /**
     * Its isPanelVisible result decides whether a back press closes the settings panel.
     */
    public final PlayerSettingsState $settings;
    public final MutableState $speedState;
    /**
     * Timestamp on the elapsed-realtime clock, in milliseconds. It is compared with
     * SystemClock.elapsedRealtime, so it must come from that clock and not from wall time.
     */
    public final MutableLongState $suppressUntil;
    public final MutableState $volumeState;
    public final MutableState $zoomState;

    /**
     * Every argument is stored as given, and none is checked for null here.
     */
    public PlayerBackHandlerLambda(
            PlayerSettingsState settings,
            MutableState controlsVisible,
            MutableLongState suppressUntil,
            ExoPlayer player,
            MutableState overlayVisible,
            MutableLongState seekStartMs,
            MutableState trackMenuOpen,
            MutableState settingsMenuOpen,
            MutableState episodeMenuOpen,
            MutableState nextEpisodeShown,
            SnapshotStateList queue,
            CoroutineScope scope,
            MutableState speedState,
            MutableState qualityState,
            Function1 onChange,
            List subtitles,
            MutableState subtitleEnabled,
            MutableState audioEnabled,
            MutableState volumeState,
            MutableState brightnessState,
            MutableState zoomState,
            MutableState resizeState,
            MutableState pipState,
            MutableLongState positionMs,
            State durationState,
            MutableState bufferingState,
            MutableLongState lastSeekMs,
            MutableState lastTapMs,
            MutableIntState lastTapIndex,
            ContinueWatchingRepository continueRepo,
            TrackPreferencesStore trackPrefs,
            MutableState lockState) {
        this.$settings = settings;
        this.$controlsVisible = controlsVisible;
        this.$suppressUntil = suppressUntil;
        this.$player = player;
        this.$overlayVisible = overlayVisible;
        this.$seekStartMs = seekStartMs;
        this.$trackMenuOpen = trackMenuOpen;
        this.$settingsMenuOpen = settingsMenuOpen;
        this.$episodeMenuOpen = episodeMenuOpen;
        this.$nextEpisodeShown = nextEpisodeShown;
        this.$queue = queue;
        this.$scope = scope;
        this.$speedState = speedState;
        this.qualityState = qualityState;
        this.onChange = onChange;
        this.$subtitles = subtitles;
        this.$subtitleEnabled = subtitleEnabled;
        this.$audioEnabled = audioEnabled;
        this.$volumeState = volumeState;
        this.$brightnessState = brightnessState;
        this.$zoomState = zoomState;
        this.resizeState = resizeState;
        this.$pipState = pipState;
        this.$positionMs = positionMs;
        this.$durationState = durationState;
        this.$bufferingState = bufferingState;
        this.$lastSeekMs = lastSeekMs;
        this.$lastTapMs = lastTapMs;
        this.$lastTapIndex = lastTapIndex;
        this.$continueRepo = continueRepo;
        this.$trackPrefs = trackPrefs;
        this.$lockState = lockState;
    }

    @Override
    public final Object invoke() {
        MutableState controlsVisible = this.$controlsVisible;
        // The value must be a non-null Boolean, since it is unboxed. Hiding the controls consumes
        // the press, so no later branch runs this time.
        if (((Boolean) controlsVisible.getValue()).booleanValue()) {
            // Hides the controls, and the next back press moves on to the suppression check.
            controlsVisible.setValue(Boolean.FALSE);
        } else if (SystemClock.elapsedRealtime() < this.$suppressUntil.getLongValue()) {
            // Reached only when the controls are hidden and elapsedRealtime is still below
            // suppressUntil. Example: with suppressUntil at 5000, a press at 4800 is only logged,
            // while a press at 5000 moves on to the settings check.
            Log.d("PlayerFocus", "backHandler suppressed");
        } else if (this.$settings.isPanelVisible()) {
            // An open panel is closed through hideSettingsPanel. It receives the player, the
            // overlay, the suppression and seek-start timestamps and all three menu states, with a
            // final false.
            ExoPlayer exoPlayer = this.$player;
            MutableState overlayVisible = this.$overlayVisible;
            MutableLongState suppressUntil = this.$suppressUntil;
            MutableLongState seekStartMs = this.$seekStartMs;
            MutableState trackMenuOpen = this.$trackMenuOpen;
            MutableState settingsMenuOpen = this.$settingsMenuOpen;
            MutableState episodeMenuOpen = this.$episodeMenuOpen;
            PlayerSettingsState playerSettingsState = this.$settings;
            ExoPlayerScreenKt.hideSettingsPanel(
                    playerSettingsState,
                    exoPlayer,
                    overlayVisible,
                    suppressUntil,
                    seekStartMs,
                    trackMenuOpen,
                    settingsMenuOpen,
                    episodeMenuOpen,
                    false);
        } else if (!ExoPlayerScreenKt.isNextEpisodeShown(this.$nextEpisodeShown)) {
            // Exit runs only when the next-episode prompt is not showing. When the prompt is
            // showing, the press falls through every branch.
            SnapshotStateList queue = this.$queue;
            CoroutineScope scope = this.$scope;
            MutableState nextEpisodeShown = this.$nextEpisodeShown;
            MutableLongState suppressUntil = this.$suppressUntil;
            MutableState overlayVisible = this.$overlayVisible;
            MutableState speedState = this.$speedState;
            MutableState qualityState = this.qualityState;
            Function1 onChange = this.onChange;
            List subtitles = this.$subtitles;
            ExoPlayer exoPlayer = this.$player;
            MutableState subtitleEnabled = this.$subtitleEnabled;
            MutableState audioEnabled = this.$audioEnabled;
            MutableState volumeState = this.$volumeState;
            MutableState brightnessState = this.$brightnessState;
            MutableState zoomState = this.$zoomState;
            MutableState resizeState = this.resizeState;
            MutableState pipState = this.$pipState;
            MutableLongState positionMs = this.$positionMs;
            State durationState = this.$durationState;
            MutableState bufferingState = this.$bufferingState;
            MutableLongState lastSeekMs = this.$lastSeekMs;
            MutableState lastTapMs = this.$lastTapMs;
            MutableIntState lastTapIndex = this.$lastTapIndex;
            ContinueWatchingRepository continueRepo = this.$continueRepo;
            TrackPreferencesStore trackPrefs = this.$trackPrefs;
            MutableState lockState = this.$lockState;
            PlayerSettingsState playerSettingsState = this.$settings;
            // Receives every captured value except controlsVisible, seekStartMs and the track,
            // settings and episode menu states, plus a fixed log tag and a final false. The
            // arguments are positional and many share the MutableState type, so their order must
            // match the routine's parameters.
            ExoPlayerScreenKt.handlePlayerExit(
                    playerSettingsState,
                    queue,
                    "PlayerFocus",
                    scope,
                    nextEpisodeShown,
                    suppressUntil,
                    overlayVisible,
                    speedState,
                    qualityState,
                    onChange,
                    subtitles,
                    exoPlayer,
                    subtitleEnabled,
                    audioEnabled,
                    volumeState,
                    brightnessState,
                    zoomState,
                    resizeState,
                    pipState,
                    positionMs,
                    durationState,
                    bufferingState,
                    lastSeekMs,
                    lastTapMs,
                    lastTapIndex,
                    continueRepo,
                    trackPrefs,
                    lockState,
                    false);
        }
        // Unit is returned on every path, including the suppressed and no-op ones, so the caller
        // cannot tell which branch ran.
        return Unit.INSTANCE;
    }
}
