/*
 * Suspends until the focus index stored for one focus key is zero or more, then returns it.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshotFlow
import com.renlevel.ui.screens.home.FocusKey
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class HomeFocusSectionSmoothTask(
    private val sectionFocusMap: SnapshotStateMap<FocusKey, Int>,
    private val focusKey: FocusKey,
) {
    suspend operator fun invoke(): Int {
        return snapshotFlow {
            // A missing key reads as 0 and returns at once, while a stored -1 keeps waiting until
            // a later snapshot write makes it non-negative.
            sectionFocusMap[focusKey] ?: 0
        }.filter { it >= 0 }
            .first()
    }
}
