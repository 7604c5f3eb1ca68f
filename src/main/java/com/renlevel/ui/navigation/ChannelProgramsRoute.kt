/*
 * Shows the program list for one catchup channel, taking the channel name, id and language from
 * the back-stack entry's arguments and handing decoded values to ChannelProgramsView. Selecting a
 * program hands off to a ChannelPlayAction built from the caller's hoisted state holders, the
 * program map, the restore tick and the shared services, while back goes through NavBackAction.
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
import app.navigation.actions.ChannelPlayAction
import app.navigation.actions.NavBackAction
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.catchup.ChannelProgramsView
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ChannelProgramsRoute(
    entry: NavBackStackEntry,
    restoreTickState: State<Int>,
    navController: NavHostController,
    scope: CoroutineScope,
    prefs: AppPrefs,
    eventLogger: AppEventLogger,
    authRepository: AuthRepository,
    channelNameState: MutableState<String?>,
    channelIdState: MutableState<String?>,
    languageState: MutableState<CatchupLanguage?>,
    programStateMap: SnapshotStateMap<Int, Map<String, Any?>?>,
    selectedProgramState: MutableState<Map<String, Any?>?>
) {
    // A missing argument, or a missing arguments bundle, becomes an empty string rather than null,
    // so the decode and lookup below always get a value.
    val channelName = entry.arguments?.getString("channelName") ?: ""
    val channelId = entry.arguments?.getString("channelId") ?: ""
    val language = entry.arguments?.getString("language") ?: ""
    // The language argument is compared with each CatchupLanguage entry's cfg, and the first match
    // wins; no match, including the empty string from a missing argument, falls back to Tamil, so
    // for example an unknown value such as "xyz" gives Tamil.
    ChannelProgramsView(
        channelName = Uri.decode(channelName),
        channelId = Uri.decode(channelId),
        language = CatchupLanguage.entries.find { it.cfg == language } ?: CatchupLanguage.Tamil,
        onSelect = remember(restoreTickState, navController, scope, prefs, eventLogger, authRepository) {
            // Remembered against the services and the tick holder only, so the same action object
            // survives recompositions; the state holders and the program map are passed as holder
            // objects rather than their current values.
            ChannelPlayAction(
                channelNameState,
                channelIdState,
                languageState,
                selectedProgramState,
                restoreTickState,
                programStateMap,
                navController,
                authRepository,
                eventLogger,
                prefs,
                scope
            )
        },
        onBack = remember(navController) { NavBackAction(navController, 17) }
    )
}
