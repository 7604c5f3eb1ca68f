/*
 * Handles a click on a continue-watching item. The kind value chooses between two branches that
 * differ only by a debug log line. Both branches resolve a playback URL from the item and the
 * current credentials. If the result is blank, they write an error message to playbackError and
 * stop; otherwise they launch the player at the saved position. The item is copied with the
 * resolved URL as both playbackUrl and sourceUrl, so the saved entry points at the source that was
 * actually played.
 */
package app.navigation.actions

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.navigation.launchPlayer
import com.renlevel.ui.navigation.resolveContinueUrl
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/**
 * Plays a continue-watching item from its saved source; kind 0 also logs the click.
 */
class ContinueWatchClick(
    val kind: Int,
    val playbackError: MutableState<String?>,
    val sourceState: MutableState<List<String>>,
    val loadingState: MutableState<Boolean>,
    val selectedState: MutableState<IntArray>,
    val authState: State<AuthCredentials?>,
    val resolvedUrls: SnapshotStateMap<Pair<Int, Int>, String>,
    val navController: NavHostController,
    val authRepository: AuthRepository,
    val eventLogger: AppEventLogger,
    val prefs: AppPrefs,
    val scope: CoroutineScope
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        // The cast is unchecked, so an argument that is not a ContinueWatchItem throws
        // ClassCastException before any state changes.
        val item = arg as ContinueWatchItem
        // Every kind other than 0 takes the else branch.
        when (kind) {
            0 -> { // homeSelect — debug logging + resolveContinueUrl
                // The URL is resolved before logging, and the log line does not include it.
                val resolvedUrl = resolveContinueUrl(item, authState.value)
                val movieId = item.movieId
                val title = item.title
                // This log line includes the movie id and title only.
                Log.d(
                    "ContinueWatch",
                    "homeSelect movieId=$movieId title=$title"
                )
                // isBlank rejects both empty and whitespace-only URLs, so neither reaches the
                // player.
                if (resolvedUrl.isBlank()) {
                    playbackError.value = "No saved playback source found for ${item.title}."
                    // Returning here leaves loadingState and sourceState untouched; playbackError
                    // is the only value this path changes.
                    return
                }
                // watchDuration is multiplied by 1000L, so a value of 95 gives a start position of
                // 95000 ms. The Long literal makes the product a Long, so large durations do not
                // overflow Int.
                launchPlayer(
                    navController, scope, sourceState, playbackError, loadingState,
                    prefs, resolvedUrls, authRepository, selectedState, eventLogger,
                    PlayerArgs(
                        title = item.title,
                        startIndex = 0,
                        urls = listOf(resolvedUrl),
                        startPositionMs = item.watchDuration * 1000L,
                        watchlistItem = item.copy(playbackUrl = resolvedUrl, sourceUrl = resolvedUrl)
                    )
                )
            }
            else -> {
                // Same steps as kind 0, without the log line.
                val resolvedUrl = resolveContinueUrl(item, authState.value)
                if (resolvedUrl.isBlank()) {
                    playbackError.value = "No saved playback source found for ${item.title}."
                    return
                }
                // The player arguments are identical to those in kind 0, so both kinds resume at
                // the same position and save the same copied item.
                launchPlayer(
                    navController, scope, sourceState, playbackError, loadingState,
                    prefs, resolvedUrls, authRepository, selectedState, eventLogger,
                    PlayerArgs(
                        title = item.title,
                        startIndex = 0,
                        urls = listOf(resolvedUrl),
                        startPositionMs = item.watchDuration * 1000L,
                        watchlistItem = item.copy(playbackUrl = resolvedUrl, sourceUrl = resolvedUrl)
                    )
                )
            }
        }
    }
}
