/*
 * Draws one row of the date list as a DateOverlayItem. The row is marked selected when its index
 * equals selectedIndex, and a click calls onDateSelected with that index.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.renlevel.data.catchup.CatchupDate
import java.util.ArrayList

// ── Date Item Content ────────────────────────────────────────────────────────

class DateItemContent(
    private val dates: ArrayList<CatchupDate>,
    private val selectedIndex: Int,
    private val onDateSelected: (Int) -> Unit,
    private val dateFocusRequesters: List<FocusRequester>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // dates and dateFocusRequesters share the list position as their index, so both must cover
        // every index the list asks for, or the lookup throws.
        val date = dates[index]
        DateOverlayItem(
            modifier = Modifier.focusRequester(dateFocusRequesters[index]),
            label = date.label,
            selected = index == selectedIndex,
            onClick = { onDateSelected(index) },
        )
    }
}
