/*
 * Turns a tapped catch-up episode into queued series playback. The episode list is reversed and
 * filtered to entries with a non-blank play URL. Each remaining episode becomes a player queue
 * entry carrying a continue-watching item tagged as popular_catchup and tied to the decoded series
 * title and URL. The selected episode is found in that queue by URL and name, and the whole queue
 * with that start index is handed to the series player launcher along with the shared states it
 * receives.
 */
package app.navigation.actions

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.navigation.launchSeriesPlayer
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.PlayerQueueEntry
import kotlinx.coroutines.CoroutineScope

class CatchupPlayAction(
    private val title: String,
    private val url: String,
    private val fallbackImage: String,
    private val credentialsState: State<AuthCredentials?>,
    private val scope: CoroutineScope,
    private val episodesSheetSeriesUrlState: MutableState<String?>,
    private val episodesSheetNameState: MutableState<String>,
    private val selectedEpisodePlayUrlState: MutableState<String?>,
    private val navController: NavHostController,
    private val pendingSeriesSyncerPlaybackState: MutableState<PendingSyncerPlayback?>,
    private val seriesSyncerStatusState: MutableState<String>,
    private val prefs: AppPrefs,
    private val progressMap: SnapshotStateMap<String, ResumeProgress>,
    private val authRepository: AuthRepository,
    private val seriesPlaybackSessionState: MutableState<PendingSyncerPlayback?>,
    private val eventLogger: AppEventLogger,
    private val continueRepository: ContinueWatchingRepository,
) : (CatchupEpisode, List<CatchupEpisode>) -> Unit {
    override fun invoke(
        selectedEpisode: CatchupEpisode,
        episodes: List<CatchupEpisode>,
    ) {
        // Queue order is the reverse of episodes, and entries without a usable playUrl are
        // dropped, so queue indices need not match list positions: episodes [A, B with blank URL,
        // C] become [C, A].
        val playable =
            episodes
                .reversed()
                .mapNotNull { episode ->
                    val playUrl = episode.playUrl?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    // Decoded inside the loop, so every entry gets the same unescaped series title
                    // and URL for its ids and series fields.
                    val decodedSeriesTitle = Uri.decode(title)
                    val decodedSeriesUrl = Uri.decode(url)
                    // "-" marks a missing fallback image.
                    val imageUrl =
                        episode.image
                            ?: fallbackImage.takeIf { it != "-" }?.let(Uri::decode)
                    PlayerQueueEntry(
                        title = episode.name,
                        url = playUrl,
                        watchlistItem =
                            run {
                                // A missing login yields an empty owner, which still feeds both
                                // ids below.
                                val owner = credentialsState.value?.username.orEmpty()
                                // The first id mixes owner, series and episode fields, so it
                                // differs per episode; the second uses only the source tag, owner
                                // and series, so all episodes of one series pass it the same
                                // inputs.
                                ContinueWatchItem(
                                    owner,
                                    ContinueWatchItem.stableMediaId(
                                        owner,
                                        decodedSeriesTitle,
                                        decodedSeriesUrl,
                                        episode.name,
                                        episode.date,
                                        playUrl,
                                    ),
                                    episode.name,
                                    ContinueWatchItem.stableMediaId(
                                        "popular_catchup",
                                        owner,
                                        decodedSeriesTitle,
                                        decodedSeriesUrl,
                                    ),
                                    playUrl,
                                    false,
                                    listOf(ContinueWatchFile(playUrl = playUrl)),
                                    imageUrl,
                                    0L,
                                    0.0,
                                    false,
                                    seriesTitle = decodedSeriesTitle,
                                    seriesUrl = decodedSeriesUrl,
                                    episodeName = episode.name,
                                    episodeDate = episode.date,
                                    episodePlayUrl = playUrl,
                                    sourceType = "popular_catchup",
                                )
                            },
                    )
                }
        // Both URL and name must match; a selected episode whose playUrl is null or blank was
        // filtered out above, so startIndex is -1.
        val startIndex = playable.indexOfFirst { it.url == selectedEpisode.playUrl && it.title == selectedEpisode.name }
        // With no match nothing is launched and the call returns silently.
        if (startIndex >= 0) {
            val startPlayable = playable[startIndex]
            // The start entry supplies the title, single URL and watch item, while queueItems and
            // startQueueIndex pass the whole queue and the position within it.
            launchSeriesPlayer(
                scope = scope,
                episodesSheetSeriesUrlState = episodesSheetSeriesUrlState,
                episodesSheetNameState = episodesSheetNameState,
                selectedEpisodePlayUrlState = selectedEpisodePlayUrlState,
                navController = navController,
                pendingSeriesSyncerPlaybackState = pendingSeriesSyncerPlaybackState,
                seriesSyncerStatusState = seriesSyncerStatusState,
                prefs = prefs,
                progressMap = progressMap,
                authRepository = authRepository,
                seriesPlaybackSessionState = seriesPlaybackSessionState,
                eventLogger = eventLogger,
                continueRepository = continueRepository,
                args =
                    PlayerArgs(
                        startPlayable.title,
                        0,
                        listOf(startPlayable.url),
                        watchlistItem = startPlayable.watchlistItem,
                        queueItems = playable,
                        startQueueIndex = startIndex,
                    ),
            )
        }
    }
}
