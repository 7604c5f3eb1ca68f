package com.renlevel.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When onTabSelected is null, nothing is passed on and selectTab never runs.
 */
internal fun <T> notifyTabSelected(
    scope: CoroutineScope,
    onTabSelected: (((T) -> Unit) -> Unit)?,
    selectTab: (T) -> Unit
) {
    // Hands the caller a callback that runs selectTab in the given scope
    onTabSelected?.invoke { value -> scope.launch { selectTab(value) } }
}
