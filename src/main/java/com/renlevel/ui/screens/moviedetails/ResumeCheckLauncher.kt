/*
 * Starts playback for the given arguments after clearing earlier state: it passes null to
 * onBeforeLaunch, cancels the previous job and passes null to onStopped. With a pending resume
 * decision it stores a copy carrying these arguments instead of launching; otherwise it launches
 * the player directly.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import kotlinx.coroutines.Job

private class ResumeCheckLauncher(
    private val onBeforeLaunch: (Nothing?) -> Unit,
    private val previousJob: Job?,
    private val onStopped: (Job?) -> Unit,
    private val resumeDecision: ResumePlaybackDecision?,
    private val onLaunchPlayer: (PlayerArgs) -> Unit,
    private val resumeDecisionState: MutableState<ResumePlaybackDecision?>
) : (String, PlayerArgs) -> Unit {
    override fun invoke(trailerKey: String, args: PlayerArgs) {
        onBeforeLaunch(null)
        previousJob?.cancel()
        onStopped(null)
        if (resumeDecision != null) {
            resumeDecisionState.value = resumeDecision.copy(requestedArgs = args)
        } else {
            onLaunchPlayer(args)
        }
    }
}
