/*
 * Lists popular catchup programs for one channel, reading the channel name and thumbnail from the
 * back-stack entry's arguments and a restore tick from the entry's saved state. The tick is
 * collected as Compose state, so storing a new value under that saved-state key recomposes the
 * view with it.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.foundation.text.input.internal.selection.j
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.actions.NavBackAction
import com.renlevel.ui.screens.catchup.PopularCatchupProgramsView

@Composable
internal fun PopularCatchupProgramsRoute(
    entry: NavBackStackEntry,
    navController: NavHostController
) {
    // Starts at 0 until something stores a value under this key in the entry's saved state.
    val restoreTickState = entry.savedStateHandle.getStateFlow("popular_catchup_programs_restore_tick", 0).collectAsState()
    val channelName = entry.arguments?.getString("channelName") ?: ""
    val channelThumb = entry.arguments?.getString("channelThumb") ?: ""
    val decodedChannelName = Uri.decode(channelName)
    // The same decoded name is both shown and used as a key for the remembered select callback, so
    // a different channel name yields a new callback.
    PopularCatchupProgramsView(
        selectedChannelName = decodedChannelName,
        // "-" stands for a missing thumbnail
        selectedChannelThumb = channelThumb.takeIf { it != "-" }?.let(Uri::decode),
        restoreTick = restoreTickState.value.toInt(),
        onSelect = remember(navController, decodedChannelName) { j(11, navController, decodedChannelName) },
        onBack = remember(navController) { NavBackAction(navController, 18) }
    )
}
