/*
 * Renders the scrolling body of the OpenSubtitles settings screen as a lazy list that fills the
 * rest of its parent column. The class only carries the shared state holders and the focus
 * requester. Content hands them to a SettingsOpenSubtitlesListBuilder, which supplies the list
 * items. Edits made in those items therefore land in the same MutableState objects that the caller
 * reads when saving.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

import com.renlevel.data.opensubtitles.HearingImpairedFilter
import com.renlevel.data.opensubtitles.SubtitleOrderBy
import com.renlevel.data.opensubtitles.SubtitlePreferences
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/** Scrolling list with the OpenSubtitles account and preference items. */
internal class SettingsOpenSubtitlesListContent(
    private val listState: LazyListState, private val columnScope: ColumnScope, val usernameState: MutableState<String> , private val focusRequester: FocusRequester, private val searchAllState: State<Boolean> , val languagesState: MutableState<String> , val hearingImpairedState: State<HearingImpairedFilter> , private val onlyForeignPartsState: MutableState<Boolean> , val subtitlePrefsState: State<SubtitlePreferences>, val orderByState: MutableState<SubtitleOrderBy>, val aiTranslatedState: MutableState<Boolean> , val machineTranslatedState: MutableState<Boolean> , val searchStateL: MutableState<String>, val searchStateM: MutableState<String>, val passwordState: MutableState<String>) {
    /**
     * Must be called from inside the column whose scope was passed in, because weight only has
     * meaning within that column's layout.
     */
    @Composable
    fun Content() {
        // The builder is remembered with the state holder objects as keys, not their values.
        // Typing into a field therefore does not create a new builder. A new one is made only when
        // a different holder object is passed in for one of the listed keys.
        LazyColumn(
            modifier            = with(columnScope) { Modifier.weight(1f) }
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            state               = listState,
            contentPadding      = PaddingValues(vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            flingBehavior       = rememberAppleTvSnapFlingBehavior(listState),
            content             = remember(usernameState, focusRequester, searchAllState, languagesState, hearingImpairedState, onlyForeignPartsState, subtitlePrefsState, orderByState, aiTranslatedState, machineTranslatedState) { SettingsOpenSubtitlesListBuilder( focusRequester , usernameState, searchStateL, searchAllState, passwordState, searchStateM, hearingImpairedState, onlyForeignPartsState, languagesState, subtitlePrefsState, orderByState, aiTranslatedState, machineTranslatedState) }
        )
    }
}
