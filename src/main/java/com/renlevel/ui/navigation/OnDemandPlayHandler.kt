/*
 * Handles a tap on an on-demand movie in one of three ways. An item served from server60 opens its
 * movie route. Otherwise the handler builds a play url and a continue-watch item and hands them to
 * a PlayerLaunchAction, or, when no url can be built, sets an error message. The loading, poster,
 * file, dialog, progress and error states belong to the caller and are passed through to the
 * launch action; errorMessage is the only one this handler writes itself. Credentials are read
 * from authState at tap time, so a login that arrives later applies to the next tap.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController

import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.moviedetails.PlayUrlBuilder
import com.renlevel.ui.screens.player.PlayerArgs

import kotlinx.coroutines.CoroutineScope

class OnDemandPlayHandler(
    val isLoading: MutableState<Boolean>,
    val posterState: MutableState<String?>,
    val selectedFile: MutableState<String?>,
    val errorMessage: MutableState<String?>,
    val dialogVisible: MutableState<Boolean>,
    val progressState: MutableState<String?>,
    val authState: State<AuthCredentials?>,
    val detailCache: SnapshotStateMap<String, ContentItem>,
    val navController: NavHostController,
    val authRepository: AuthRepository,
    val logger: AppEventLogger,
    val prefs: AppPrefs,
    val continueWatchingRepository: ContinueWatchingRepository,
    val scope: CoroutineScope,
) : (OnDemandMovieItem) -> Unit {
    /**
     * Each tap builds a new PlayerLaunchAction over the shared states and scope, so nothing
     * carries over between taps except what those states hold.
     */
    override fun invoke(item: OnDemandMovieItem) {
        val launch = PlayerLaunchAction(
            scope = scope,
            isLoading = isLoading,
            posterState = posterState,
            selectedFile = selectedFile,
            navController = navController,
            errorMessage = errorMessage,
            dialogVisible = dialogVisible,
            prefs = prefs,
            detailCache = detailCache,
            authRepository = authRepository,
            progressState = progressState,
            logger = logger,
            continueWatchingRepository = continueWatchingRepository,
        )
        val auth = authState.value

        // Items served from server60 open their route instead of playing directly.
        val shouldShowServer60 = item.path.orEmpty().contains("server60") && item.movieId > 0
        // A url needs credentials, a positive movieId and a playable file name. Missing any of
        // them leaves url null, which leads to the error branch unless the server60 check applies
        // first.
        val url = if (auth != null && item.movieId > 0) {
            item.firstPlayableFileName()?.let { fileName ->
                PlayUrlBuilder.build(
                    item.movieId.toString(),
                    item.title,
                    auth.username,
                    auth.password,
                    fileName,
                )
            }
        } else {
            null
        }
        when {
            // The server60 check comes first, so such an item navigates even when a url was built.
            // Example: a path containing "server60" with movieId 42 opens Routes.movieRoute("42").
            shouldShowServer60 -> navController.navigate(Routes.movieRoute(item.movieId.toString()))
            !url.isNullOrBlank() -> {
                // url is non-null only when auth was non-null, so the !! holds on this branch.
                val username = auth!!.username
                // The url is stored both as the item's url and as replayUrl, and the source is
                // tagged "ondemand". The file list holds the trimmed first playable file name, or
                // is empty when that name is blank.
                val watchItem = ContinueWatchItem(
                    username,
                    if (item.movieId > 0) item.movieId else ContinueWatchItem.stableMediaId(username, item.title, url),
                    item.title,
                    item.tmdbId,
                    url,
                    false,
                    listOfNotNull(item.firstPlayableFileName()?.trim()?.takeIf { it.isNotBlank() }?.let(::ContinueWatchFile)),
                    item.posterUrl,
                    0L,
                    0.0,
                    false,
                    replayUrl = url,
                    sourceProvider = "ondemand",
                )
                // Only the single built url is passed, with the watch item attached as watchlist.
                launch(
                    PlayerArgs(
                        item.title,
                        0,
                        listOf(url),
                        watchlist = watchItem,
                    ),
                )
            }
            else -> errorMessage.value = "No playable file found for ${item.title}."
        }
    }
}
