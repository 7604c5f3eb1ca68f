/*
 * Checks whether the user has saved progress for these args before starting playback. With
 * credentials present, it flags the check as in progress and asks the continue-watching lookup for
 * a resume decision. It then either stores that decision, with these args attached, in state, or,
 * when there is none, hands straight off to launchPlayerWithAuth with the same state holders.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.player.resolveResumePlaybackDecision
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.first

private suspend fun runResumeCheckAndLaunch(
    prefs: AppPrefs,
    args: PlayerArgs,
    resumeCheckErrorState: MutableState<String?>,
    resumeCheckInProgressState: MutableState<Boolean>,
    continueWatchingRepository: ContinueWatchingRepository,
    resumeDecisionState: MutableState<ResumePlaybackDecision?>,
    navController: NavHostController,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    playerSessionKeyState: MutableState<String?>,
    playerGateBusyState: MutableState<Boolean>,
    warmAccessCache: SnapshotStateMap<String, Deferred<Boolean>>,
    authRepository: AuthRepository,
    rateLimitState: MutableState<String?>,
    eventLogger: AppEventLogger
) {
    // Missing credentials stop here with a message in the resume-check error state, before the
    // in-progress flag is ever set.
    val credentials = prefs.authCredentialsFlow.first()
    if (credentials == null) {
        resumeCheckErrorState.value = "Login required to play content."
        return
    }

    resumeCheckInProgressState.value = true
    // Any failure in the lookup other than cancellation is treated as no decision, so playback
    // falls back to a direct launch.
    val decision = runCatching {
        resolveResumePlaybackDecision(
            repository = continueWatchingRepository,
            username = credentials.username,
            playerArgs = args
        )
    }.onFailure {
        // Cancellation is rethrown so the coroutine still stops. The in-progress flag is cleared
        // first because the reset after the lookup will not run.
        if (it is CancellationException) {
            resumeCheckInProgressState.value = false
            throw it
        }
    }.getOrNull()
    resumeCheckInProgressState.value = false

    if (decision != null) {
        // Storing the decision does not launch the player; launching then depends on code that
        // reads this state.
        resumeDecisionState.value = decision.copyWithArgs(args)
    } else {
        // The resume-check error state is passed in as the launch's error message state.
        launchPlayerWithAuth(
            navController = navController,
            coroutineScope = coroutineScope,
            playerSessionKeyState = playerSessionKeyState,
            errorMessageState = resumeCheckErrorState,
            playerGateBusyState = playerGateBusyState,
            prefs = prefs,
            warmAccessCache = warmAccessCache,
            authRepository = authRepository,
            rateLimitState = rateLimitState,
            eventLogger = eventLogger,
            args = args
        )
    }
}
