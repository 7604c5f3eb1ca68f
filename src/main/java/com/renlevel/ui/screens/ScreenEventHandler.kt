/*
 * Acts as one untyped callback for movie top-bar focus, catch-up browsing, the referral banner,
 * search input and a channel-group picker, with the case index choosing how to read the two
 * captures and the argument. Each branch casts these values to the types it expects, so an index
 * paired with mismatched captures fails with ClassCastException only when invoked. Case 0 returns
 * a FocusRequester and case 1 returns a Boolean. All other branches return Unit after their side
 * effects.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel
import com.renlevel.viewModels.SearchViewModel

/** Shared event callback for several screens; [caseIndex] selects the behaviour. */
class ScreenEventHandler(
    private val caseIndex: Int,
    private val capture1: Any?,
    private val capture2: Any?
) : (Any?) -> Any? {
    /**
     * Builds the case-2 handler, storing the requester as capture1 and the button as capture2,
     * which is the order branch 2 reads them in.
     */
    constructor(
        button: MoviesTopButton,
        requester: FocusRequester
    ) : this(2, requester, button)

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val entryMap = capture2 as Map<MoviesTopButton, FocusRequester>
                val defaultRequester = capture1 as FocusRequester
                val target = arg as MoviesTopButton
                // Latest resolves to the default requester instead of the map. For any other
                // button, getValue throws NoSuchElementException when the map has no entry.
                return if (target == MoviesTopButton.Latest) defaultRequester else entryMap.getValue(target)
            }
            1 -> {
                val block = capture1 as (MoviesTopButton) -> FocusRequester
                val target = arg as MoviesTopButton
                val requester = block(target)
                // Gives true whenever requestFocus returns without throwing, and any exception
                // yields false.
                return runCatching { requester.requestFocus() }.isSuccess
            }
            2 -> {
                val target = capture2 as MoviesTopButton
                val requester = capture1 as FocusRequester
                val properties = arg as FocusProperties
                // Only the Stars button gets a right-hand neighbour override. For other buttons
                // the properties are left untouched, so default traversal applies.
                if (target == MoviesTopButton.Stars) properties.right = requester
                return Unit
            }
            3 -> {
                val onSubcategoryClick = capture1 as (CatchupSection) -> Unit
                val viewModel = capture2 as CatchupViewModel
                val section = arg as CatchupSection
                // The outer callback is notified before the view model is told to select the
                // section.
                onSubcategoryClick(section)
                viewModel.selectSection(section)
                return Unit
            }
            4 -> {
                val onChannelClick = capture1 as (CatchupChannel, String?) -> Unit
                val state = capture2 as State<CatchupUiState>
                val channel = arg as CatchupChannel
                // Reads the selected language from the state at click time and passes it unchanged
                // alongside the channel.
                onChannelClick(channel, state.value.selectedLanguage)
                return Unit
            }
            5 -> {
                val onPlayUrl = capture1 as (String, String, String?) -> Unit
                val state = capture2 as State<CatchupUiState>
                val episode = arg as CatchupEpisode
                // A null, empty or blank playUrl makes the click do nothing. The image falls back
                // to the selected channel's logo and can still end up null.
                val url = episode.playUrl?.takeIf { it.isNotBlank() }
                if (url != null) {
                    onPlayUrl(
                        episode.name,
                        url,
                        episode.image ?: state.value.selectedChannel?.logo
                    )
                }
                return Unit
            }
            6 -> {
                val focusRef = capture1 as BannerFocusRef
                val bannerFocusRequesters = capture2 as SnapshotStateMap<FocusKey, FocusRequester>
                val requester = arg as FocusRequester
                // Stores the requester in two places, the focus ref and the banner map under
                // REFERRAL_BANNER index 0, replacing any earlier entry for that key.
                focusRef.focusRequester = requester
                bannerFocusRequesters[FocusKey(ContentSection.REFERRAL_BANNER, 0)] = requester
                return Unit
            }
            7 -> {
                val viewModel = capture1 as SearchViewModel
                val queryState = capture2 as MutableState<String>
                val token = arg as String
                // Appends the token to the current query, so "ab" plus "c" gives "abc". Local
                // state is updated before the view model receives the same string.
                val newQuery = queryState.value + token
                queryState.value = newQuery
                viewModel.setQuery(newQuery)
                return Unit
            }
            8 -> {
                val requesters = capture1 as List<FocusRequester>
                val activeRaw = capture2 as MutableState<Number>
                val properties = arg as FocusProperties
                // The active index is converted from a Number with toInt. An index outside the
                // requester list throws IndexOutOfBoundsException.
                val active = activeRaw.value.toInt()
                properties.up = requesters[active]
                return Unit
            }
            9 -> {
                val context = capture1 as Context
                val state = capture2 as MutableState<String>
                val group = arg as String
                // The group "All Channels" is refused with a short toast and the state is left
                // unchanged. Any other name becomes the new state value.
                if (group == "All Channels") {
                    Toast.makeText(context, "All Channels cannot be locked.", Toast.LENGTH_SHORT).show()
                } else {
                    state.value = group
                }
                return Unit
            }
            else -> {
                val onClick = capture1 as (String) -> Unit
                val dismiss = capture2 as (Any?) -> Unit
                val text = arg as String
                // The click callback runs before the dismiss callback, which is called with null.
                onClick(text)
                dismiss(null)
                return Unit
            }
        }
    }
}
