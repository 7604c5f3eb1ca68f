/*
 * Scrolls the date list to index and then requests focus on that date. Empty dates return early,
 * and runCatching swallows a failure in either step so neither one throws.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupDate
import java.util.ArrayList

internal suspend fun scrollToDateAndFocus(
    dates: ArrayList<CatchupDate>,
    dateFocusRequesters: List<FocusRequester>,
    dateListState: LazyListState,
    index: Int,
) {
    if (dates.isEmpty()) return
    runCatching { dateListState.scrollToItem(index = index) }
    runCatching { dateFocusRequesters[index]
        .requestFocus() }
}
