package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.player.resolveResumePlaybackDecision
import kotlin.coroutines.cancellation.CancellationException

private suspend fun prefetchResumeDecision(
    onResult: (ResumePlaybackDecision?) -> Unit,
    repository: ContinueWatchingRepository,
    contentId: String,
    playerArgs: PlayerArgs,
) {
    // A failure while resolving (other than cancellation) is turned into null, so onResult is still called, exactly once.
    onResult(runCatching { resolveResumePlaybackDecision(repository, contentId, playerArgs) }.getOrElse { if (it is CancellationException) throw it else null })
}
