/*
 * Wraps the collector passed to ScrollToItemSafeFilter2.collect for each collection.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.FlowCollector

class ScrollToItemSafeFilter2Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false value returns at once, so downstream only receives true.
        if (value) downstream.emit(value)
    }
}
