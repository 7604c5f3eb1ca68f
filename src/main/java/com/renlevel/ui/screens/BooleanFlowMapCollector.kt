/*
 * Hands each emitted Boolean straight to the wrapped downstream collector, with no filtering or
 * change.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowMapCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(value)
    }
}
