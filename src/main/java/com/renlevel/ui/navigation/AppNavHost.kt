/*
 * Hosts the app's navigation graph, which starts at "shell", and gates every player launch behind
 * a resume prompt and a server access check. A launch request from the graph goes into
 * launchPlayerWithResumeCheck. That function may park a ResumePlaybackDecision for the resume
 * dialog, and otherwise hands off to launchPlayerWithAuth, which consults a per-request access
 * cache before it navigates or raises the blocking dialog. Remembered Compose flags shared by
 * these functions let only one launch run at a time. Dismissing the blocking dialog schedules a
 * reload of the shell tabs once its message is cleared. Top-level helpers build continue-watching
 * items, derive cache keys, test for local sources and turn saved items back into playable URLs.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.auth.AuthResult
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.home.Decryptor
import com.renlevel.ui.screens.moviedetails.PlayUrlBuilder
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.player.ResumePlaybackDialog
import com.renlevel.ui.screens.player.resolveResumePlaybackDecision
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import java.util.Locale

/**
 * All launch state is remembered here, so it lasts as long as this composable stays in
 * composition. The graph builder reads it through lambdas, so it sees current values rather than
 * the ones present when the graph was built.
 */
@Composable
fun AppNavHost(updateViewModel: UpdateViewModel) {
    val navController = rememberNavController()
    val context = LocalContext.current

    val authRepository: AuthRepository = koinInject()
    val continueWatchingRepository: ContinueWatchingRepository = koinInject()
    val appPrefs: AppPrefs = koinInject()
    val playbackLogger: AppEventLogger = koinInject()
    // Stays null until the prefs flow first emits, so code that needs credentials at once reads
    // the flow directly instead.
    val credentials by appPrefs.authCredentialsFlow.collectAsState(initial = null)
    val appScope = rememberCoroutineScope()
    // Maps a playbackRequestKey to its access verdict. A check that throws stores nothing, so it
    // is retried on the next launch, while a completed check that denies access is cached as
    // false.
    val playbackAccessCache = remember { mutableStateMapOf<String, Boolean>() }
    // Holds the source lists already warmed or being warmed, so warmPlaybackAccess starts at most
    // one check per list. It is a plain set, so changes to it cause no recomposition.
    val persistentAccessWarmCache = remember { mutableSetOf<String>() }

    var playerLaunchInProgress by remember { mutableStateOf(false) }
    var blockingPlayerMessage by remember { mutableStateOf<String?>(null) }
    var playerLaunchMessage by remember { mutableStateOf<String?>(null) }
    var restoreShellPending by remember { mutableStateOf(false) }
    var pendingResumeDecision by remember { mutableStateOf<ResumePlaybackDecision?>(null) }
    var resumeApplyInProgress by remember { mutableStateOf(false) }
    // Holds the key of the newest authorized launch, so a coroutine whose key is no longer the
    // latest discards its result.
    var lastPlaybackRequestKey by remember { mutableStateOf<String?>(null) }

    // Clears the message and sets restoreShellPending, and the effect keyed on both then restores
    // the shell only once the message is actually null.
    fun dismissPlaybackUi() {
        Log.d("PlaybackFocus", "dismissPlaybackUi message=${blockingPlayerMessage.orEmpty()}")
        playerLaunchInProgress = false
        blockingPlayerMessage = null
        restoreShellPending = true
    }

    // Bumps the restore ticks on the shell entry so its tabs reload their content.
    fun restoreShellContent() {
        // getBackStackEntry throws when "shell" is not on the back stack, and runCatching turns
        // that into a silent no-op.
        val entry = runCatching { navController.getBackStackEntry("shell") }.getOrNull() ?: return
        // A missing key counts as 0, so the first restore writes 1 to each of the three keys and
        // every later restore adds 1.
        val homeTick = entry.savedStateHandle.get<Int>("restore_home_content_tick") ?: 0
        val moviesTick = entry.savedStateHandle.get<Int>("restore_movies_content_tick") ?: 0
        val seriesTick = entry.savedStateHandle.get<Int>("restore_series_content_tick") ?: 0
        entry.savedStateHandle["restore_home_content_tick"] = homeTick + 1
        entry.savedStateHandle["restore_movies_content_tick"] = moviesTick + 1
        entry.savedStateHandle["restore_series_content_tick"] = seriesTick + 1
    }

    // Navigates to the player only if the access check for these args and the current user passes,
    // reusing a cached verdict when one exists.
    fun launchPlayerWithAuth(args: PlayerArgs) {
        // Blocks re-entry while an earlier launch coroutine is still running.
        if (playerLaunchInProgress) return
        // Local files need no access check.
        if (args.urls.isNotEmpty() && args.urls.all { isLocalPlaybackSource(it) }) {
            blockingPlayerMessage = null
            playerLaunchMessage = null
            playerLaunchInProgress = false
            navController.navigate(args.buildRoute())
            return
        }
        // The flag is held for the coroutine's life, and the finally block resets it even when the
        // check throws or the scope is cancelled.
        appScope.launch {
            playerLaunchInProgress = true
            try {
                // Reads the stored credentials at call time, because the collected state above may
                // still be its initial null.
                val currentCredentials = appPrefs.authCredentialsFlow.first()
                val requestKey = playbackRequestKey(args, "auth", currentCredentials?.username.orEmpty())
                lastPlaybackRequestKey = requestKey
                // A cached verdict wins. Otherwise null credentials make the !! throw inside
                // runCatching, which, like any failed check, yields false without caching
                // anything.
                val allowed = playbackAccessCache[requestKey]
                    ?: runCatching { hasPlaybackAccess(authRepository, appPrefs, currentCredentials!!) }
                        .getOrNull()
                        ?.also { playbackAccessCache[requestKey] = it }
                    ?: false
                // The result is dropped if a newer request replaced this one while the check was
                // suspended.
                if (lastPlaybackRequestKey != requestKey) return@launch
                if (allowed) {
                    blockingPlayerMessage = null
                    playerLaunchMessage = null
                    navController.navigate(args.buildRoute())
                } else {
                    // Any non-blank message here shows PlaybackBlockedDialog further down.
                    blockingPlayerMessage = "Playback is not available right now."
                }
            } finally {
                playerLaunchInProgress = false
            }
        }
    }

    // Refuses while a launch, a resume lookup or an open resume prompt is active, so repeated taps
    // cannot stack prompts.
    fun launchPlayerWithResumeCheck(args: PlayerArgs) {
        if (playerLaunchInProgress || resumeApplyInProgress || pendingResumeDecision != null) return
        // Lists made only of local sources skip the resume lookup as well as the access check.
        if (args.urls.isNotEmpty() && args.urls.all { isLocalPlaybackSource(it) }) {
            launchPlayerWithAuth(args)
            return
        }
        appScope.launch {
            resumeApplyInProgress = true
            // A failed or null lookup launches straight away. A decision is parked for the resume
            // dialog, whose buttons then call launchPlayerWithAuth.
            val decision = runCatching {
                resolveResumePlaybackDecision(continueWatchingRepository, appPrefs.authCredentialsFlow.first()?.username.orEmpty(), args)
            }.getOrNull()
            resumeApplyInProgress = false
            if (decision != null) {
                pendingResumeDecision = decision
            } else {
                launchPlayerWithAuth(args)
            }
        }
    }

    // Runs the access check ahead of time so a later launch for the same args and user finds its
    // verdict already cached.
    fun warmPlaybackAccess(args: PlayerArgs) {
        val sources = args.urls
        if (sources.isEmpty() || sources.all { isLocalPlaybackSource(it) }) return
        // The key ignores URL order, so both [b, a] and [a, b] give "a|b". It is cut at 512
        // characters, so long lists that share a prefix share one key.
        val warmKey = sources.sorted().joinToString("|").take(512)
        // add returns false when the key is already present, which means a warm-up was already
        // done or is running.
        if (!persistentAccessWarmCache.add(warmKey)) return
        appScope.launch {
            val currentCredentials = appPrefs.authCredentialsFlow.first()
            val allowed = currentCredentials?.let { runCatching { hasPlaybackAccess(authRepository, appPrefs, it) }.getOrNull() }
            // Missing credentials or a failed check remove the key, so a later call may try again.
            if (allowed == null) {
                persistentAccessWarmCache.remove(warmKey)
                return@launch
            }
            // The entry is stored under the same "auth" key that launchPlayerWithAuth computes, so
            // a matching launch skips the network call.
            playbackAccessCache[playbackRequestKey(args, "auth", currentCredentials?.username.orEmpty())] = allowed
        }
    }

    // The message is cleared after the toast is shown, so setting the same text again shows it
    // again.
    LaunchedEffect(playerLaunchMessage) {
        val message = playerLaunchMessage
        if (!message.isNullOrBlank()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            playerLaunchMessage = null
        }
    }

    // Keyed on both values, so this runs when a restore is requested and again when the blocking
    // message clears.
    LaunchedEffect(blockingPlayerMessage, restoreShellPending) {
        if (restoreShellPending && blockingPlayerMessage == null) {
            restoreShellPending = false
            restoreShellContent()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        NavHost(
            navController = navController,
            startDestination = "shell",
            builder = NavHostGraphBuilder(
                navController = navController,
                updateViewModel = updateViewModel,
                credentials = credentials,
                appPrefs = appPrefs,
                playbackLogger = playbackLogger,
                continueWatchingRepository = continueWatchingRepository,
                blockingPlayerMessage = { blockingPlayerMessage },
                tryLaunchPlayer = { playerLaunchInProgress },
                setPlayerLaunchMessage = { playerLaunchMessage = it },
                resumeApplyInProgress = { resumeApplyInProgress },
                pendingResumeDecision = { pendingResumeDecision },
                launchPlayer = ::launchPlayerWithResumeCheck,
                warmPlaybackAccess = ::warmPlaybackAccess,
                restoreShellContent = ::restoreShellContent
            )
        )

        pendingResumeDecision?.let { decision ->
            ResumePlaybackDialog(
                decision = decision,
                onStartOver = {
                    pendingResumeDecision = null
                    launchPlayerWithAuth(it.requestedArgs.copy(startPositionMs = 0L))
                },
                onContinue = {
                    pendingResumeDecision = null
                    launchPlayerWithAuth(ResumePlaybackDecision.applyResumeToQueue(it.requestedArgs, it.resumePositionMs, it.savedItem))
                },
                onDismiss = {
                    pendingResumeDecision = null
                }
            )
        }

        if (!blockingPlayerMessage.isNullOrBlank()) {
            PlaybackBlockedDialog(
                message = blockingPlayerMessage ?: "",
                onDismiss = {
                    dismissPlaybackUi()
                },
                onConfirm = {
                    dismissPlaybackUi()
                    navController.popBackStack("shell", inclusive = false)
                }
            )
        }
    }
}

/**
 * Modal notice with Cancel and OK buttons. Focus is requested on OK when the dialog first appears,
 * and runCatching absorbs a failure if the requester is not yet attached. Back presses and Cancel
 * both call onDismiss, while taps outside the dialog are ignored.
 */
@Composable
fun PlaybackBlockedDialog(
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val dismissFocusRequester = remember { FocusRequester() }
    val confirmFocusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        runCatching { confirmFocusRequester.requestFocus() }
    }

    BackHandler(onBack = onDismiss)

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(text = message)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.focusRequester(dismissFocusRequester)
                    ) {
                        Text(text = "Cancel")
                    }
                    Button(
                        onClick = onConfirm,
                        modifier = Modifier.focusRequester(confirmFocusRequester)
                    ) {
                        Text(text = "OK")
                    }
                }
            }
        }
    }
}

/**
 * The ids come only from title, channel and stream URL, so the same catch-up programme always
 * yields the same ids. The secondary id adds a "tmdb" prefix to the same inputs. Progress starts
 * at 0 and the item is tagged with the "catchup" media kind.
 */
fun buildCatchupContinueWatchItem(
    title: String,
    channelName: String,
    streamUrl: String,
    posterUrl: String?
): ContinueWatchItem {
    return ContinueWatchItem(
        "",
        ContinueWatchItem.stableMediaId(title, channelName, streamUrl),
        title,
        ContinueWatchItem.stableMediaId("tmdb", title, channelName, streamUrl),
        streamUrl,
        false,
        listOf(ContinueWatchFile(streamUrl)),
        posterUrl,
        0L,
        0.0,
        false,
        channelName = channelName,
        playbackUrl = streamUrl,
        mediaKind = "catchup"
    )
}

/** A continue-watching entry for a plain stream, keyed on the user, title and url. */
fun buildContinueWatchItem(username: String, title: String, url: String, imageUrl: String?): ContinueWatchItem =
    ContinueWatchItem(
        username,
        ContinueWatchItem.stableMediaId(username, title, url),
        title,
        null,
        url,
        false,
        listOf(ContinueWatchFile(url)),
        imageUrl,
        0L,
        0.0,
        false,
        playbackUrl = url
    )

/**
 * Example: namespace "auth", account "user1", title "Film", urls [a, b], startIndex 1 and no
 * watchlist movie id give "auth|user1|Film|1|b|". An out-of-range index or a movie id of 0 or less
 * leaves that part empty.
 */
fun playbackRequestKey(args: PlayerArgs, namespace: String, account: String): String {
    val currentSource = args.urls.getOrNull(args.startIndex).orEmpty()
    val movieId = args.watchlistItem?.movieId?.takeIf { it > 0L }?.toString().orEmpty()
    return listOf(namespace, account, args.title, args.startIndex.toString(), currentSource, movieId).joinToString("|")
}

/**
 * Tries three ways in order, and each failure falls through to the next. First comes a rebuilt
 * play URL for radarr items, then a personal play URL for on-demand items, and last the stored
 * source, with relative playmovie links completed and, when complete, rebuilt.
 */
fun resolveContinueWatchPlaybackUrl(item: ContinueWatchItem, credentials: AuthCredentials?): String {
    val fileName = item.files.orEmpty().firstOrNull()?.name?.trim().orEmpty()
    // This route needs a radarr item, a positive movie id, credentials and a non-blank first file
    // name, which is passed through Decryptor before building.
    if (item.radarr && item.movieId > 0L && credentials != null && fileName.isNotBlank()) {
        val url = runCatching {
            PlayUrlBuilder.buildPlayUrl(
                item.movieId.toString(),
                Decryptor.decrypt(fileName),
                credentials.username,
                credentials.password
            )
        }.getOrNull()
        if (!url.isNullOrBlank()) return url
    }
    // The title and file name prefer the item's own data and fall back to the query parameters of
    // the stored source.
    if ((item.mediaKind.equals("ondemand", ignoreCase = true) ||
            item.resolvedPlaybackSource().contains("/playpersonal")) &&
        item.movieId > 0L && credentials != null
    ) {
        val url = runCatching {
            val uri = Uri.parse(item.resolvedPlaybackSource())
            val movieId = item.movieId.toString()
            val title = uri.getQueryParameter("title").orEmpty().ifBlank { item.title }
            val username = credentials.username
            val password = credentials.password
            val name = item.files.orEmpty().firstOrNull()?.name?.trim().orEmpty()
                .ifBlank { uri.getQueryParameter("name").orEmpty() }
            PlayUrlBuilder.buildPersonalPlayUrl(movieId, title, username, password, name)
        }.getOrNull()
        if (!url.isNullOrBlank()) return url
    }
    var source = item.resolvedPlaybackSource()
    if (source.isNotBlank()) {
        // Relative play links are completed with the API host.
        if (source.startsWith("playmovie?")) {
            source = "https://api.media-service.example/" + source
        } else if (source.startsWith("/playmovie?")) {
            source = "https://api.media-service.example" + source
        }
        // A playmovie link is rebuilt only when id, name, username and password are all present.
        // Otherwise it is returned unchanged, and a blank source is returned blank.
        if (source.contains("/playmovie")) {
            val uri = runCatching { Uri.parse(source) }.getOrNull()
            if (uri != null) {
                val id = uri.getQueryParameter("id").orEmpty()
                val username = uri.getQueryParameter("username").orEmpty()
                val password = uri.getQueryParameter("password").orEmpty()
                val name = uri.getQueryParameter("name").orEmpty()
                if (id.isNotBlank() && name.isNotBlank() && username.isNotBlank() && password.isNotBlank()) {
                    source = PlayUrlBuilder.buildPlayUrl(id, name, username, password)
                }
            }
        }
    }
    return source
}

/** Playback is allowed only when the account's access check for this device succeeds. */
private suspend fun hasPlaybackAccess(authRepository: AuthRepository, appPrefs: AppPrefs, credentials: AuthCredentials): Boolean {
    // The check is made with a device id built from the username. Any result other than
    // AuthResult.Success counts as no access, and exceptions propagate to the callers, which wrap
    // them in runCatching.
    val playbackCredentials = credentials.copy(deviceId = appPrefs.buildDeviceId(credentials.username))
    return authRepository.checkPlaybackAccess(playbackCredentials, appPrefs.deviceNameFlow.first().orEmpty()) is AuthResult.Success
}

/** Drops the back stack state saved for the shell, so the shell is rebuilt fresh when shown again. */
fun resetNavigationStack(navController: NavHostController) {
    navController.clearBackStack("shell")
}

fun isLocalPlaybackSource(source: String): Boolean {
    val scheme = Uri.parse(source).scheme?.lowercase(Locale.ROOT)
    if (scheme == "file" || scheme == "content") {
        return true
    }
    return scheme == null && source.startsWith("/")
}
