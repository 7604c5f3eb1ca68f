/*
 * Composable lambda that lays out the language list as a LazyColumn filling the available size,
 * with 16dp of bottom padding. Scrolling uses the snap fling behavior created from the same
 * listState the column is driven by. The column's content comes from a LazyListBuilder given the
 * languages, the constructor index, the coroutine scope, prefs, the callbacks, the focus
 * requesters and the selected-language state. The builder is remembered so it is not recreated on
 * every recomposition.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

import kotlinx.coroutines.CoroutineScope

internal class LanguageListContent(
    private val listState: LazyListState,
    private val languages: List<AppLanguage>,
    private val selectedLanguage: State<AppLanguage>,
    private val index: Int,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val onDone: () -> Unit,
    private val focusRequesters: List<FocusRequester>,
    private val onFocus: (Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val modifier = Modifier.fillMaxSize()
        val listState1 = listState
        // The fling behavior is tied to the same listState passed to the LazyColumn, so snapping
        // acts on this list's scroll position.
        val flingBehavior = rememberAppleTvSnapFlingBehavior(listState1)
        val contentPadding = PaddingValues(bottom = 16.dp)
        val languages1 = languages
        val index1 = index
        val scope1 = scope
        val prefs1 = prefs
        val onDone1 = onDone
        val focusRequesters1 = focusRequesters
        val onFocus1 = onFocus
        val selectedLanguage1 = selectedLanguage
        // A new builder is created only when one of these eight keys changes by equals. A callback
        // that arrives as a fresh lambda instance on each recomposition would therefore rebuild it
        // every time. listState is not a key because the builder does not receive it.
        val languageListContent = remember(
            languages1, selectedLanguage1, index1, scope1, prefs1, onDone1, focusRequesters1, onFocus1,
        ) {
            LazyListBuilder(languages1,index1,scope1,prefs1,onDone1,focusRequesters1,onFocus1,selectedLanguage1,0,)
        }
        LazyColumn(
            state = listState1,
            modifier = modifier,
            contentPadding = contentPadding,
            flingBehavior = flingBehavior,
            content = languageListContent,
        )
    }
}
