/*
 * Forwards each true value to downstream and discards false ones, so downstream only ever sees
 * true.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class HomeSectionSmoothFilterCollectorInner(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
