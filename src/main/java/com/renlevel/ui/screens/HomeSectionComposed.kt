/*
 * Suspends until the given section is in the list and reports itself composed for the list state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.renlevel.ui.screens.home.ContentSection
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * The flow drops every false result, so this only ever returns true, and it keeps waiting while
 * the condition stays false.
 */
private suspend fun ensureHomeSectionComposed(
    sections: List<ContentSection>,
    listState: LazyListState,
    section: ContentSection,
): Boolean =
    snapshotFlow { sections.any { it == section } && section.homeSectionComposed(listState) }
        .filter { it }
        .first()
