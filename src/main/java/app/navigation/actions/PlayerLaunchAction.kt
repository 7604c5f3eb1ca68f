/*
 * Launches the player for a single title and URL through the injected launcher, with no queue.
 * Kind 0 attaches the shared continue-watching item for the current username. Any other kind adds
 * fixed Referer and Origin headers and builds a watch item tagged with its own media kind.
 */
package app.navigation.actions

import androidx.compose.runtime.State
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.navigation.buildContinueWatchItem
import com.renlevel.ui.screens.player.PlayerArgs

class PlayerLaunchAction(
    private val kind: Int,
    private val credentialsState: State<AuthCredentials?>,
    // The app's player launch, which runs the resume and playback access checks.
    private val launchPlayer: (PlayerArgs) -> Unit,
) : (String, String, String?) -> Unit {
    override fun invoke(
        title: String,
        url: String,
        imageUrl: String?,
    ) {
        when (kind) {
            // An empty username is passed when nobody is signed in.
            0 -> {
                launchPlayer(
                        PlayerArgs(
                            title,
                            0,
                            listOf(url),
                            watchlistItem = buildContinueWatchItem(credentialsState.value?.username.orEmpty(), title, url, imageUrl),
                        ),
                )
            }

            else -> {
                // Both header values are constant, whatever url is passed.
                val headers =
                    mapOf(
                        "Referer" to "https://einthusan.tv/",
                        "Origin" to "https://einthusan.tv",
                    )
                val user = credentialsState.value?.username.orEmpty()
                // The item id comes from user, title and url, and the second id prefixes the same
                // values with the media tag, so the same user replaying the same title and URL
                // produces the same inputs for both.
                val mediaId = ContinueWatchItem.stableMediaId(user, title, url)
                launchPlayer(
                        PlayerArgs(
                            title,
                            0,
                            listOf(url),
                            headers = headers,
                            watchlistItem =
                                ContinueWatchItem(
                                    user,
                                    mediaId,
                                    title,
                                    ContinueWatchItem.stableMediaId("einthusan", user, title, url),
                                    url,
                                    false,
                                    listOf(ContinueWatchFile(url)),
                                    imageUrl,
                                    0L,
                                    0.0,
                                    false,
                                    playbackUrl = url,
                                    mediaKind = "einthusan",
                                ),
                        ),
                )
            }
        }
    }
}
