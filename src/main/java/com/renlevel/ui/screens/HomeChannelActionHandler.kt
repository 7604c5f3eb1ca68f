/*
 * Handles a channel or category pick through one untyped constructor whose twelve slots are read
 * differently by kind. Kind 0 reads a coroutine scope, the home UI state and a selection callback,
 * then launches homeChannelSelected with a catchup channel and the remaining slots as states and
 * preferences. Any other kind reads the slots as callbacks, sends null or false to several of them
 * and finally opens the television menu for the picked category.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind 0: catchup channel picked on home; other kinds: category picked for a television channel.
class HomeChannelActionHandler(val primary: Any?, val secondary: Any?, val callback: Function<*>?, val firstState: Any?, val secondState: Any?, val thirdState: Any?, val fourthState: Any?, val fifthState: Any?, val sixthState: Any?, val seventhFunction: Any?, val categoryArg: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = primary as CoroutineScope
                val homeUiState = secondary as HomeUiState
                val onHomeMovieSelected = callback as Function2<Any?, Any?, Unit>
                val channel = p1 as CatchupChannel
                // The casts of the state slots sit inside the launched block, so a wrongly typed
                // slot fails when the coroutine runs, not when invoke is called. Invoke returns
                // before that work finishes.
                scope.launch { homeChannelSelected(homeUiState, onHomeMovieSelected, channel, firstState as MutableState<Boolean>, secondState as MutableState<Boolean>, thirdState as MutableState<Int>, fourthState as MutableState<TvSessionState>, fifthState as MutableState<String>, sixthState as MutableState<TelevisionChannel>, seventhFunction as MutableState<Unit>, categoryArg as AppPrefs) }
            }
            else -> {
                val channel = primary as TelevisionChannel?
                val onStop = secondary as (Any?) -> Any?
                val onSwitchChannel = callback as (Any?) -> Any?
                val onHasNext = firstState as (Any?) -> Any?
                val onHasPrevious = secondState as (Any?) -> Any?
                val onPlayback = thirdState as (Any?) -> Any?
                val onAspectMode = fourthState as (Any?) -> Any?
                val onError = fifthState as (Any?) -> Any?
                val onLoad = sixthState as (Any?) -> Any?
                val onOpenTvMenu = seventhFunction as Function3<TelevisionChannel?, String?, String, Unit>
                val groupTitle = categoryArg as String?
                val category = p1 as String
                // These calls all run before onOpenTvMenu, so the stop, channel-switch, next and
                // previous flags, playback, aspect-mode, error and load callbacks have each
                // received null or false before the menu opens with the channel, group title and
                // category.
                onStop.invoke(null)
                onSwitchChannel.invoke(null)
                onHasNext.invoke(false)
                onHasPrevious.invoke(false)
                onPlayback.invoke(null)
                onAspectMode.invoke(null)
                onError.invoke(null)
                onLoad.invoke(null)
                onOpenTvMenu.invoke(channel, groupTitle, category)
            }
        }
        return kotlin.Unit
    }
}
