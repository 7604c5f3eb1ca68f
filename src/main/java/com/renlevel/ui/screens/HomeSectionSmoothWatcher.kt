/*
 * Suspends until the snapshot-derived value built from stateMap, key and section first reads true,
 * then returns.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import kotlinx.coroutines.flow.first

private suspend fun homeSectionSmoothWatcher(
    stateMap: SnapshotStateMap<FocusKey, Int>,
    key: FocusKey,
    section: ContentSection,
): Boolean {
    val flow = snapshotFlow(ScreenActionLambda2(stateMap, key, section, 12))
    // first suspends until a value equals true and returns that element, so a normal return always
    // yields true.
    return flow.first { it == true } as Boolean
}
