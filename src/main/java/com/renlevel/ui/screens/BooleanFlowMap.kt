/*
 * Wraps a Boolean flow so that collecting it passes every source value, unchanged, through
 * BooleanFlowMapCollector.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowMap(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            BooleanFlowMapCollector(collector),
        )
    }
}
