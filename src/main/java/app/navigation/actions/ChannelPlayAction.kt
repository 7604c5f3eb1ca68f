/*
 * Starts playback of a channel program with the rest of the channel's programs queued around it.
 * Programs are reversed, and those without a non-blank play URL are dropped. Each remaining
 * program becomes a queue entry with a continue-watching item built for the current username. The
 * chosen program is found in that queue, and launchPlayer receives the queue plus its start index.
 */
package app.navigation.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.navigation.buildContinueWatchItem
import com.renlevel.ui.navigation.launchPlayer
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.PlayerQueueEntry
import kotlinx.coroutines.CoroutineScope

class ChannelPlayAction(
    private val titleState: MutableState<String>,
    private val urlState: MutableState<String?>,
    private val extraState: MutableState<String>,
    private val playbackState: MutableState<PendingSyncerPlayback?>,
    private val credentialsState: State<AuthCredentials?>,
    private val progressMap: SnapshotStateMap<String, ResumeProgress>,
    private val navController: NavHostController,
    private val authRepository: AuthRepository,
    private val eventLogger: AppEventLogger,
    private val prefs: AppPrefs,
    private val scope: CoroutineScope,
) : (ChannelProgramItem, List<ChannelProgramItem>) -> Unit {
    override fun invoke(
        selectedProgram: ChannelProgramItem,
        programs: List<ChannelProgramItem>,
    ) {
        // Reversal and filtering mean a program's queue index can differ from its list position;
        // programs [P1, P2 with null URL, P3] give [P3, P1].
        val playable =
            programs
                .reversed()
                .mapNotNull { program ->
                    val playUrl = program.playUrl?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    PlayerQueueEntry(
                        title = program.title,
                        url = playUrl,
                        watchlistItem = buildContinueWatchItem(credentialsState.value?.username.orEmpty(), program.title, playUrl, program.imageUrl),
                    )
                }
        // Matching needs both URL and title; if the selected program has no usable URL, or its
        // title and URL pair is absent, startIndex is -1 and nothing plays.
        val startIndex = playable.indexOfFirst { it.url == selectedProgram.playUrl && it.title == selectedProgram.title }
        if (startIndex >= 0) {
            val startPlayable = playable[startIndex]
            // Uses the general player launcher rather than the series one, passing the title, URL
            // and extra states instead of the series sheet states.
            launchPlayer(
                navController = navController,
                scope = scope,
                titleState = titleState,
                urlState = urlState,
                extraState = extraState,
                prefs = prefs,
                progressMap = progressMap,
                authRepository = authRepository,
                playbackState = playbackState,
                eventLogger = eventLogger,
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
