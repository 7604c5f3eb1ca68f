/*
 * Fills a lazy list with the OpenSubtitles settings form in call order: a login header, username
 * and password rows, a preferences header, then languages, hearing-impaired, trusted and sort
 * rows. Each row receives only the state objects it is given here. The two headers come from
 * shared singletons, while every other row gets a new content object on each invoke.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester

class SettingsOpenSubtitlesListBuilder(
    val initialFocus: FocusRequester,
    val usernameText: MutableState<Any?>,
    val usernameFocused: MutableState<Any?>,
    val usernameDirty: State<Any?>,
    val passwordText: MutableState<Any?>,
    val passwordFocused: MutableState<Any?>,
    val passwordDirty: State<Any?>,
    val languagesSelection: MutableState<Any?>,
    val languagesExpanded: MutableState<Any?>,
    val languagesDirty: State<Any?>,
    val hearingImpairedState: MutableState<Any?>,
    val trustedState: MutableState<Any?>,
    val sortState: MutableState<Any?>
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // Keys are fixed strings that must stay distinct, because a lazy list rejects a duplicate
        // key. They also keep each row's identity across recompositions.
        p1.item(key = "section_login", content = ComposableSingletons_SettingsScreenKt.loginSectionHeader)
        // Only the username row receives initialFocus, alongside its text, focus and dirty states.
        p1.item(key = "username", content = composableLambdaInstance(-1282250718, true, SettingsUsernameItem(
            initialFocus,
            usernameText,
            usernameFocused,
            usernameDirty
        )) as @Composable LazyItemScope.() -> Unit)
        p1.item(key = "password", content = composableLambdaInstance(-705055005, true, SettingsPasswordItem(
            passwordText,
            passwordFocused,
            passwordDirty
        )) as @Composable LazyItemScope.() -> Unit)
        p1.item(key = "section_prefs", content = ComposableSingletons_SettingsScreenKt.preferencesSectionHeader)
        p1.item(key = "languages", content = composableLambdaInstance(449336421, true, SettingsLanguagesItem(
            languagesSelection,
            languagesExpanded,
            languagesDirty
        )) as @Composable LazyItemScope.() -> Unit)
        // These last three rows each take a single MutableState and no dirty state.
        p1.item(key = "hearing_impaired", content = composableLambdaInstance(1026532134, true, SettingsHearingImpairedItem(hearingImpairedState)) as @Composable LazyItemScope.() -> Unit)
        p1.item(key = "trusted", content = composableLambdaInstance(1603727847, true, SettingsTrustedItem(trustedState)) as @Composable LazyItemScope.() -> Unit)
        p1.item(key = "sort", content = composableLambdaInstance(-2114043736, true, SettingsSortItem(sortState)) as @Composable LazyItemScope.() -> Unit)
    }
}
