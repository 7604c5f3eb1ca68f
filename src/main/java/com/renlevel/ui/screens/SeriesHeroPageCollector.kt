/*
 * Clamps each emitted page index into the items' range, then calls the current callback held in
 * onPageChangeState.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class SeriesHeroPageCollector(
    private val items: List<*>,
    private val onPageChangeState: State<(Int) -> Unit>
) : FlowCollector<Int> {
    /**
     * With 3 items, 5 becomes 2 and -1 becomes 0; an empty list maps every index to 0.
     */
    override suspend fun emit(value: Int) {
        onPageChangeState.value(
            value.coerceIn(0, (items.lastIndex).coerceAtLeast(0))
        )
    }
}
