/*
 * Handles two callbacks in one object, chosen by mode. Mode 0 reacts to an OnDemandTab choice, and
 * any other mode reacts to a FocusKey. Both write into the shared state objects passed in and
 * return Unit.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey

class HomeTabFocusHandler(
    val expanded: MutableState<Any?>,
    val searchQuery: MutableState<Any?>,
    val selectedKey: MutableState<Any?>,
    val panelVisible: MutableState<Any?>,
    val sectionLabel: MutableState<Any?>,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val tab = p1 as OnDemandTab
                // Choosing Group while expanded is false clears the search text and the selected
                // key and shows the panel. Any other tab, or Group while expanded, only records
                // the tab in sectionLabel. A null in expanded makes the Boolean cast throw.
                if (tab == OnDemandTab.Group && !(expanded.value as Boolean)) {
                    searchQuery.value = ""
                    selectedKey.value = null
                    panelVisible.value = true
                } else {
                    sectionLabel.value = tab
                }
            }
            else -> {
                val focusKey = p1 as FocusKey
                // Nothing is written while isPanelExpanded(expanded) or
                // hasSearchQuery(searchQuery) returns true.
                if (isPanelExpanded(expanded)) return Unit
                if (hasSearchQuery(searchQuery)) return Unit
                selectedKey.value = focusKey
                if (focusKey.section == ContentSection.HERO) {
                    sectionLabel.value = "Hero"
                } else {
                    panelVisible.value = focusKey
                    sectionLabel.value = "Content"
                }
            }
        }
        return Unit
    }
}
