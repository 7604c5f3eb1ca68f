/*
 * Each invocation creates a new mutable filter state that starts at TvSeries.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SeriesFilterStateInitializer : () -> MutableState<SeriesFilter> {
    override fun invoke() = mutableStateOf(SeriesFilter.TvSeries)
}
