/*
 * Wraps a Boolean flow so every collect call re-collects the source through
 * HomeSectionSmoothFilterCollectorInner, dropping false values.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class HomeSectionSmoothFilterFlowInner(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HomeSectionSmoothFilterCollectorInner(collector))
    }
}
