package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Points the right focus of the last item at rightTarget. */
internal class LastItemFocusProperties(
    private val index: Int,
    private val items: List<*>,
    private val rightTarget: FocusRequester,
    // Every case applies the same focus rule.
    caseIndex: Int
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        // Only the last item redirects right focus; the others keep their default. An empty list
        // has lastIndex -1, so no index matches.
        if (index == items.lastIndex) properties.right = rightTarget
    }
}
