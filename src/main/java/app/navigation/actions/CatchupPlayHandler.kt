/*
 * Turns a catch-up program selection (title, playback URL and an optional start-over value) into a
 * player launch. It reads the current credentials from authState and tries to embed them in the
 * URL with withPlaycatchupCredentials. If that returns null, it keeps the unmodified URL. Every
 * state holder and repository the handler holds is passed unchanged to launchCatchupPlayer,
 * together with a single-URL PlayerArgs whose watchlist entry is built from the same resolved URL.
 */
package app.navigation.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.catchup.withPlaycatchupCredentials
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.navigation.buildWatchlistItem
import com.renlevel.ui.navigation.launchCatchupPlayer
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/**
 * Plays a catch-up program, adding the signed-in user's credentials to its URL when possible.
 */
class CatchupPlayHandler(
    val detailsState: MutableState<CatchupPlayDetails?>,
    val playbackState: MutableState<String?>,
    val errorState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
    val progressState: MutableState<Pair<String, String?>>,
    val selectedState: MutableState<IntArray>,
    val authState: State<AuthCredentials?>,
    val resolvedUrls: SnapshotStateMap<Pair<Int, Int>, String>,
    val navController: NavHostController,
    val authRepository: AuthRepository,
    val eventLogger: AppEventLogger,
    val prefs: AppPrefs,
    val watchRepository: ContinueWatchingRepository,
    val scope: CoroutineScope
) : (String, String, String?) -> Unit {
    override fun invoke(title: String, playbackUrl: String, startOver: String?) {
        // If no credentials are set, both username and password become empty strings, so the URL
        // helper and buildWatchlistItem always receive non-null values.
        val username = authState.value?.username ?: ""
        val password = authState.value?.password ?: ""
        // Because of the elvis fallback, a null result from the helper still starts playback,
        // using the original URL without credentials.
        val resolvedUrl = playbackUrl.withPlaycatchupCredentials(username, password) ?: playbackUrl
        // The same resolved URL goes into both urls and the watchlist item, so a later resume
        // replays exactly what was played. startIndex 0 selects that one URL.
        launchCatchupPlayer(
            scope, detailsState, playbackState, errorState, navController,
            loadingState, progressState, prefs, resolvedUrls,
            authRepository, selectedState, eventLogger, watchRepository,
            PlayerArgs(
                title = title,
                startIndex = 0,
                urls = listOf(resolvedUrl),
                watchlistItem = buildWatchlistItem(username, title, resolvedUrl, startOver)
            )
        )
    }
}
