/*
 * Wraps a Boolean flow so each collection re-collects the source through
 * HomeSectionSmoothFilterCollector, yielding only true values.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class HomeSectionSmoothFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HomeSectionSmoothFilterCollector(collector))
    }
}
