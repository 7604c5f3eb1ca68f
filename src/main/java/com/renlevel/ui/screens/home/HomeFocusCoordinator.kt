package com.renlevel.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeFocusCoordinator {
    // Passes on only the true values of the upstream flow.
    class RequesterAvailableFilter(
        val upstream: Flow<Boolean>,
    ) : Flow<Boolean> {
        /**
         * Every collect re-collects upstream; if upstream only sends false, this finishes without
         * emitting.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { visible ->
                if (visible) {
                    // Upstream waits while each true is handled; repeated trues are all passed on.
                    collector.emit(visible)
                }
            }
        }
    }

    // Passes on only the true values of the upstream flow.
    class SectionVisibleFilter(
        val upstream: Flow<Boolean>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { visible ->
                if (visible) {
                    collector.emit(visible)
                }
            }
        }
    }
}
