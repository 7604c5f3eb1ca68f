package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Cancels any running prefetch and launches a new one that resolves the resume decision
 * for the given user and player arguments.
 */
class ResumeDecisionPrefetcher(
    private val previousJob: Job?,
    private val scope: CoroutineScope,
    private val onJobLaunched: (Job) -> Unit,
    private val onDecision: (ResumePlaybackDecision?) -> Unit,
    private val continueWatchingRepository: ContinueWatchingRepository
) : (String, PlayerArgs) -> Unit {
    override fun invoke(username: String, args: PlayerArgs) {
        // previousJob is fixed when this object is built, so every call on one instance cancels
        // that same job. Later jobs are cancelled only by a new prefetcher built from
        // onJobLaunched's job.
        previousJob?.cancel()
        val newJob = scope.launch(block = PrefetchResumeDecisionJob(onDecision, continueWatchingRepository, username, args))
        // Hands the new job back so the caller can pass it as previousJob next time.
        onJobLaunched(newJob)
    }
}
