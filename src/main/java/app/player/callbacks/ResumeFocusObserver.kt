/*
 * Reacts to a lifecycle owner returning to the foreground, with one class serving two screens. The
 * primary constructor is private and is reachable only through the two public constructors, which
 * fix kind at 0 or 1 and place each screen's state holders into shared untyped slots.
 * onStateChanged casts each slot back to the type its constructor stored, so slot assignments and
 * casts must change together. Events other than ON_RESUME leave everything unchanged.
 */
package app.player.callbacks

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.renlevel.ui.screens.player.setControllerFocusable
import com.renlevel.ui.screens.player.setStateTrue
import com.renlevel.viewModels.SeriesDetailsViewModel
import kotlinx.coroutines.Job

/**
 * Lifecycle observer that reacts to `ON_RESUME`.
 *
 * Kind 0 (player screen): when the player view exists, the player is not
 * playing and controls are not suppressed, shows the controller again and
 * requests focus on the player view.
 *
 * Kind 1 (series details): logs the restore state, refreshes the watched
 * state when there is nothing to restore or bumps the restore tick
 * otherwise, clears the pending restore and cancels its clear job.
 */
@Suppress("UNCHECKED_CAST")
internal class ResumeFocusObserver private constructor(
    val kind: Int,
    val target: Any,
    val primaryState: MutableState<*>,
    val flagState: MutableState<*>,
    val pendingState: MutableState<*>,
    val secondaryState: MutableState<*>,
    val counterState: MutableState<*>,
) : LifecycleEventObserver {

    /**
     * For the player screen, the view reference, the suppression flag and three controller flags
     * go into the slots, with controllerRequested held in counterState.
     */
    constructor(
        player: ExoPlayer,
        playerViewRef: MutableState<PlayerView?>,
        isSuppressed: MutableState<Boolean>,
        showControls: MutableState<Boolean>,
        controlsVisible: MutableState<Boolean>,
        controllerRequested: MutableState<Boolean>,
    ) : this(
        kind = 0,
        target = player,
        primaryState = playerViewRef,
        flagState = isSuppressed,
        pendingState = showControls,
        secondaryState = controlsVisible,
        counterState = controllerRequested,
    )

    /**
     * For series details, counterState holds the restore tick. This fits because MutableIntState
     * is a MutableState<Int>.
     */
    constructor(
        viewModel: SeriesDetailsViewModel,
        restoreId: MutableState<Int?>,
        resumeRestoreTick: MutableIntState,
        suppressFavouriteLaunches: MutableState<Boolean>,
        pendingResumeEpisodeRestore: MutableState<Int?>,
        pendingResumeEpisodeRestoreClearJob: MutableState<Job?>,
    ) : this(
        kind = 1,
        target = viewModel,
        primaryState = restoreId,
        flagState = suppressFavouriteLaunches,
        pendingState = pendingResumeEpisodeRestore,
        secondaryState = pendingResumeEpisodeRestoreClearJob,
        counterState = resumeRestoreTick,
    )

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Any kind other than 0 takes the series-details branch, and only 1 can reach it.
        when (kind) {
            0 -> {
                val player = target as ExoPlayer
                if (event == Lifecycle.Event.ON_RESUME) {
                    // A null view leaves nothing to show controls on, so the block is skipped. It
                    // is also skipped while the player is playing or while controls are
                    // suppressed.
                    val view = primaryState.value as PlayerView?
                    if (view != null && !player.isPlaying && !(flagState as MutableState<Boolean>).value) {
                        (pendingState as MutableState<Boolean>).value = true
                        setStateTrue(secondaryState as MutableState<Boolean>)
                        (counterState as MutableState<Boolean>).value = true
                        view.useController = true
                        view.controllerAutoShow = true
                        // A timeout of 0 keeps the Media3 controller visible until it is hidden
                        // explicitly, instead of letting it fade after a delay.
                        view.controllerShowTimeoutMs = 0
                        setControllerFocusable("PlayerFocus", view, true)
                        // Posting defers the focus request until the view's queue runs, after the
                        // controller settings above have been applied.
                        view.post { view.requestFocus() }
                    }
                }
                return
            }
            else -> {
                val viewModel = target as SeriesDetailsViewModel
                // This cast runs for every event, not only ON_RESUME. It holds because the series
                // constructor always stores a MutableIntState here.
                val resumeRestoreTick = counterState as MutableIntState
                if (event == Lifecycle.Event.ON_RESUME) {
                    val restoreId = primaryState.value as Int?
                    val tick = resumeRestoreTick.intValue
                    val suppressFavourite = flagState.value as Boolean
                    Log.d(
                        "SeriesDetailsFocus",
                        "resume restoreId=$restoreId tick=$tick suppressFavourite=$suppressFavourite",
                    )
                    // When there is nothing to restore, only the watched state is refreshed and
                    // the tick is left alone.
                    if (primaryState.value == null) {
                        viewModel.refreshWatchedState()
                    }
                    if (primaryState.value != null) {
                        // A pending restore bumps the tick instead. For example, restoreId 42 with
                        // tick 3 leaves tick 4 and skips the refresh.
                        resumeRestoreTick.intValue++
                    }
                    (pendingState as MutableState<Any?>).value = null
                    (secondaryState.value as Job?)?.cancel()
                }
                // In either case, the pending episode restore has just been set to null and its
                // clear job cancelled; the safe call skips a null job.
                return
            }
        }
    }
}
