/*
 * Adds one to the shared counter's intValue when minCount is positive, otherwise leaves it
 * unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableIntState

private class CounterBump(private val minCount: Int, private val counter: MutableIntState) {
    operator suspend fun invoke() {
        if (minCount > 0) counter.intValue += 1
    }
}
