/*
 * Handles playback requests from a series details screen in two modes chosen by the case index.
 * Cases 0 and 1 clear the selected episode and pass the received PlayerArgs, along with the nav
 * controller, scope, preferences, state map, repository and logger, to navigateToPlayer. Case 2
 * takes a picked episode, builds an authenticated stream URL for it, and builds a play queue from
 * all episodes in the UI state. It then hands the resulting PlayerArgs to one callback and, unless
 * a pending resume decision exists, to a second callback.
 */
package app.navigation.actions

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.navigation.navigateToPlayer
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.PlayerQueueEntry
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.seriesdetails.buildAuthUrl
import com.renlevel.ui.screens.seriesdetails.buildWatchlistItem
import com.renlevel.viewModels.SeriesDetailsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Fields are typed Any because their meaning depends on the case. In case 2, navController holds
 * onArgsReady, scope holds onPlay, prefs holds the credentials state, uiState holds the screen
 * state, repository holds the MovieDto and playbackJob holds the job state. In cases 0 and 1,
 * playbackJob holds the logger.
 */
class SeriesPlayAction private constructor(
    private val caseIndex: Int,
    private val selectedEpisode: MutableState<Int?>,
    private val navController: Any,
    private val scope: Any,
    private val autoResumeEnabled: MutableState<Boolean>,
    private val resumeDecision: MutableState<ResumePlaybackDecision?>,
    private val showProfileError: MutableState<Boolean>,
    private val prefs: Any,
    private val uiState: Any,
    private val repository: Any,
    private val pendingResume: MutableState<ResumePlaybackDecision?>,
    private val playbackJob: Any,
) : (Any?) -> Any? {

    // Cases 0 and 1: hand the player arguments to the nav host
    constructor(
        selectedEpisode: MutableState<Int?>,
        navController: NavHostController,
        scope: CoroutineScope,
        autoResumeEnabled: MutableState<Boolean>,
        resumeDecision: MutableState<ResumePlaybackDecision?>,
        showProfileError: MutableState<Boolean>,
        prefs: AppPrefs,
        uiState: SnapshotStateMap<Any?, Any?>,
        repository: AuthRepository,
        pendingResume: MutableState<ResumePlaybackDecision?>,
        logger: AppEventLogger,
        caseIndex: Int,
    ) : this(
        caseIndex, selectedEpisode, navController, scope, autoResumeEnabled, resumeDecision,
        showProfileError, prefs, uiState, repository, pendingResume, logger,
    )

    // Case 2: a series episode was picked
    constructor(
        onArgsReady: (PlayerArgs) -> Unit,
        onPlay: (PlayerArgs) -> Unit,
        selectedEpisode: MutableState<Int?>,
        autoResumeEnabled: MutableState<Boolean>,
        resumeDecision: MutableState<ResumePlaybackDecision?>,
        credentials: State<AuthCredentials?>,
        showProfileError: MutableState<Boolean>,
        uiState: State<SeriesDetailsUiState>,
        movie: MovieDto,
        pendingResume: MutableState<ResumePlaybackDecision?>,
        playbackJob: MutableState<Job?>,
    ) : this(
        2, selectedEpisode, onArgsReady, onPlay, autoResumeEnabled, resumeDecision,
        showProfileError, credentials, uiState, movie, pendingResume, playbackJob,
    )

    /**
     * Cases 0 and 1 behave identically; only case 2 goes through invokeInner.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? =
        if (caseIndex == 0 || caseIndex == 1) {
            val args = p as PlayerArgs
            selectedEpisode.value = null
            // The selected episode is cleared before navigating. The logger is cast out of the
            // playbackJob field because the first public constructor stores it there.
            navigateToPlayer(
                navController as NavHostController, scope as CoroutineScope, autoResumeEnabled, resumeDecision, showProfileError,
                prefs as AppPrefs, uiState as SnapshotStateMap<Any?, Any?>, repository as AuthRepository,
                pendingResume, playbackJob as AppEventLogger,
                args,
            )
            Unit
        } else {
            invokeInner(p)
        }

    @Suppress("UNCHECKED_CAST")
    private fun invokeInner(p: Any?): Any? {
        val ep = p as SeriesEpisodeDto
        // The selection and auto-resume flags are set before any early return, so they stay set
        // even when playback is refused below.
        selectedEpisode.value = ep.episode_id
        autoResumeEnabled.value = true
        // If a resume decision is already set, the call ends here with no navigation.
        if (resumeDecision.value != null) return Unit
        // Without stored credentials the call returns quietly and does not raise the profile error
        // flag.
        val creds = (prefs as State<AuthCredentials?>).value ?: return Unit
        // A null URL from buildAuthUrl raises the profile error flag and stops the call.
        val origUrl = buildAuthUrl(ep.download_url, creds.username, creds.password) ?: run {
            showProfileError.value = true; return Unit
        }
        val st = uiState as State<SeriesDetailsUiState>
        val episodes = st.value.episodes
        // An earlier episode resolving to the same stream URL blocks playback
        if (episodes.isNotEmpty()) {
            val otherEpisodes = episodes.filterNot { it.episode_id == ep.episode_id }
            for (e in otherEpisodes) {
                val eu = buildAuthUrl(e.download_url, creds.username, creds.password)
                // Only an episode with a lower episode_number counts. If episodes 3 and 5 share a
                // URL, picking 5 is refused while picking 3 goes ahead.
                if (eu != null && eu == origUrl && e.episode_number < ep.episode_number) {
                    showProfileError.value = true; return Unit
                }
            }
        }
        val st2 = uiState as State<SeriesDetailsUiState>
        // Episodes whose URL cannot be built are dropped, so a queue position can differ from the
        // position in the episodes list.
        val queue = st2.value.episodes.mapNotNull { e ->
            val byGlobal = buildAuthUrl(e.download_url, creds.username, creds.password)
            byGlobal?.let {
                PlayerQueueEntry(
                    title = e.title,
                    url = it,
                    watchlistItem = buildWatchlistItem(
                        creds.username, repository as MovieDto, e, it,
                        st2.value.seasons.getOrNull(st2.value.selectedSeasonIndex)?.season_number,
                    ),
                )
            }
        }
        // The picked episode is found by matching the watchlist item's movieId against its
        // episode_id. If no entry matches, playback is refused with the profile error flag.
        val queueIndex = queue.indexOfFirst { it.watchlistItem?.movieId == ep.episode_id }
            .takeIf { it >= 0 }
            ?: return run {
                showProfileError.value = true; Unit
            }
        val qe = queue[queueIndex]
        Log.d("SeriesPlay", "episodeId=${ep.episode_id}")
        // The player gets only origUrl at startIndex 0, while queueStartIndex points into the full
        // queue. For example, if the picked episode is the third playable entry, queueStartIndex
        // is 2.
        val dto = PlayerArgs(
            title = ep.title,
            startIndex = 0,
            urls = listOf(origUrl),
            watchlistItem = qe.watchlistItem,
            queueStartIndex = queueIndex,
            queueEntries = queue,
        )
        (navController as ((PlayerArgs) -> Unit))(dto)
        // The pending decision is read and cleared, and any running playback job is cancelled,
        // before the next step is chosen.
        val md = pendingResume.value
        pendingResume.value = null
        (playbackJob as MutableState<Job?>).value?.cancel()
        // A pending decision is moved into resumeDecision instead of starting playback. Otherwise
        // onPlay, held in scope, receives the same arguments that onArgsReady received.
        if (md != null) {
            resumeDecision.value = md
        } else {
            (scope as ((PlayerArgs) -> Unit))(dto)
        }
        return Unit
    }
}
