package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.flow.distinctUntilChanged
import app.ui.lambdas.LazyListFirstItemProbe

/**
 * The probe is re-read whenever snapshot state it reads changes. Repeated values are dropped, and each one
 * is clamped into selectedIndex by the collector.
 */
suspend fun syncRecommendationIndex(
    listState: LazyListState,
    recommendations: List<MovieDto>,
    selectedIndex: MutableIntState,
) =
    snapshotFlow { LazyListFirstItemProbe(listState, 0)() as Int }
        .distinctUntilChanged()
        .collect(RecommendationIndexCollector(recommendations, selectedIndex))
