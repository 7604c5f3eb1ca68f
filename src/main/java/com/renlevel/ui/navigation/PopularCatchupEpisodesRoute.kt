/*
 * Shows the episodes of one popular catchup program, reading the channel name, title and thumbnail
 * from the back-stack entry and passing decoded copies to popularCatchupEpisodesView. The select
 * callback is a CatchupPlayAction that receives the still-encoded argument strings together with
 * the caller's hoisted title, channel, thumbnail, episode-list and selection holders, the program
 * map, the restore tick and the repositories, while back goes through NavBackAction.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.actions.CatchupPlayAction
import app.navigation.actions.NavBackAction
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.catchup.popularCatchupEpisodesView
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PopularCatchupEpisodesRoute(
    entry: NavBackStackEntry,
    restoreTickState: State<Int>,
    navController: NavHostController,
    scope: CoroutineScope,
    prefs: AppPrefs,
    eventLogger: AppEventLogger,
    authRepository: AuthRepository,
    continueWatchingRepository: ContinueWatchingRepository,
    titleState: MutableState<String?>,
    channelNameState: MutableState<String?>,
    thumbState: MutableState<String?>,
    episodeListState: MutableState<List<Any?>?>,
    currentEpisodeState: MutableState<Any?>,
    programStateMap: SnapshotStateMap<Int, Map<String, Any?>?>,
    selectedEpisodeState: MutableState<Any?>
) {
    // Each argument defaults to an empty string when absent; these raw, still-encoded strings are
    // what the play action gets, and only the view receives decoded ones.
    val channelName = entry.arguments?.getString("channelName") ?: ""
    val title = entry.arguments?.getString("title") ?: ""
    val programThumb = entry.arguments?.getString("programThumb") ?: ""
    // A thumbnail equal to "-" reaches the view as null, while any other value, including an empty
    // one, is decoded and passed on.
    popularCatchupEpisodesView(
        channelName = Uri.decode(channelName),
        title = Uri.decode(title),
        // "-" stands for a missing thumbnail
        programThumb = programThumb.takeIf { it != "-" }?.let(Uri::decode),
        onSelect = remember(restoreTickState, channelName, title, programThumb, navController, scope, prefs, eventLogger, authRepository, continueWatchingRepository) {
            // Keyed on the three raw argument strings as well as the services, so a change in any
            // of those strings builds a new action; the hoisted holders are not keys and are
            // handed over as objects.
            CatchupPlayAction(
                channelName,
                title,
                programThumb,
                restoreTickState,
                scope,
                titleState,
                channelNameState,
                thumbState,
                navController,
                episodeListState,
                currentEpisodeState,
                prefs,
                programStateMap,
                authRepository,
                selectedEpisodeState,
                eventLogger,
                continueWatchingRepository
            )
        },
        onBack = remember(navController) { NavBackAction(navController, 20) }
    )
}
