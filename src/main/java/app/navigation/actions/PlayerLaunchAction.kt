package app.navigation.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.navigation.buildContinueWatchItem
import com.renlevel.ui.navigation.launchPlayer
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/**
 * Callable as (title, url, imageUrl). Kind 0 starts a plain launch; any other kind takes the
 * einthusan branch with request headers and an einthusan-tagged continue-watch item.
 */
class PlayerLaunchAction(
    private val kind: Int,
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
) : (String, String, String?) -> Unit {
    override fun invoke(
        title: String,
        url: String,
        imageUrl: String?,
    ) {
        // Only 0 is checked, so every nonzero kind, not just one value, takes the einthusan
        // branch.
        when (kind) {
            0 -> {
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
                            title,
                            0,
                            listOf(url),
                            watchlistItem = buildContinueWatchItem(credentialsState.value?.username.orEmpty(), title, url, imageUrl),
                        ),
                )
            }

            else -> {
                // Only this branch passes request headers to the player; the kind 0 launch sends
                // none.
                val headers =
                    mapOf(
                        "Referer" to "https://einthusan.tv/",
                        "Origin" to "https://einthusan.tv",
                    )
                // With no credentials the username is empty, so the ids below are still built,
                // keyed on an empty owner.
                val user = credentialsState.value?.username.orEmpty()
                // Keyed on (user, title, url). The fourth positional argument below adds
                // "einthusan" in front of the same values, so the two ids differ for the same
                // title and url.
                val mediaId = ContinueWatchItem.stableMediaId(user, title, url)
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
                            title,
                            0,
                            listOf(url),
                            requestHeaders = headers,
                            watchlistItem =
                                ContinueWatchItem(
                                    user,
                                    mediaId,
                                    title,
                                    ContinueWatchItem.stableMediaId("einthusan", user, title, url),
                                    url,
                                    false,
                                    listOf(ContinueWatchFile(playUrl = url)),
                                    imageUrl,
                                    0L,
                                    0.0,
                                    false,
                                    episodePlayUrl = url,
                                    sourceType = "einthusan",
                                ),
                        ),
                )
            }
        }
    }
}
