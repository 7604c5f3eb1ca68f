/*
 * Wraps the collector passed to ScrollToItemSafeFilter1.collect, so only true values reach it.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.FlowCollector

class ScrollToItemSafeFilter1Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false value returns at once without calling downstream.
        if (value) downstream.emit(value)
    }
}
