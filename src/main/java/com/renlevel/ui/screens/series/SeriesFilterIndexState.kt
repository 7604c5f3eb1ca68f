/*
 * Each invocation creates a new mutable state seeded with the given filter's ordinal.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SeriesFilterIndexState(
    val filter: SeriesFilter,
) : () -> MutableState<Int> {
    override fun invoke() = mutableStateOf(filter.ordinal)
}
