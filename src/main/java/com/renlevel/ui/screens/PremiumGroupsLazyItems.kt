/*
 * Builds the lazy-list content for premium groups, emitting one TelevisionPremiumGroupsRailItem
 * per group and passing every constructor value to it unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.focus.FocusRequester

class PremiumGroupsLazyItems(val groups: List<Any?>, val query: String, val selectedGroups: Set<String>, val itemList: ArrayList<Any?>, val onGroupSelect: (String) -> Unit, val onItemSelect: (Any?) -> Unit, val focusEnabled: Boolean, val firstFocusRequester: FocusRequester, val onFirstFocus: () -> Unit, val loading: Boolean, val onRetry: () -> Unit, val showEmpty: Boolean, val secondFocusRequester: FocusRequester, val onPlay: (Boolean) -> Unit, val onFavorite: (Any?) -> Unit, val onDismiss: () -> Unit, val onBack: () -> Unit, val labels: Map<String, String>) : (LazyListScope) -> Unit {
    /**
     * With no key, each row is identified by its position, so inserting or removing a group ahead
     * of a row moves that row's remembered state to a different group. The full groups list is
     * passed to every row along with its own group and index.
     */
    override fun invoke(p1: LazyListScope) {
        // One row per group, without explicit keys.
        p1.itemsIndexed(groups) { index, group ->
            TelevisionPremiumGroupsRailItem(index, group, query, selectedGroups, itemList, onGroupSelect, onItemSelect, focusEnabled, firstFocusRequester, onFirstFocus, loading, onRetry, showEmpty, secondFocusRequester, onPlay, onFavorite, onDismiss, groups, onBack, labels)
        }
    }
}
