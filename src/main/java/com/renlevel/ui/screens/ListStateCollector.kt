/*
 * Passes each emitted Boolean to onListChanged and does nothing when that callback is null.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class ListStateCollector(
    private val onListChanged: ((Boolean) -> Unit)?,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onListChanged?.invoke(value)
    }
}
