package com.renlevel.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Colecciona todo pero deja pasar solo los "true".
 */
class ScrollToItemSafeFilter2(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream starts only when this is collected, once per collector.
        upstream.collect(ScrollToItemSafeFilter2Collector(collector))
    }
}
