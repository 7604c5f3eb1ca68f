package com.renlevel.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow de filtro que deja pasar solo los valores "true" del flujo de origen.
 */
class ScrollToItemSafeFilter1(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collection re-collects upstream through a new wrapper, so collectors share no
        // state.
        upstream.collect(ScrollToItemSafeFilter1Collector(collector))
    }
}
