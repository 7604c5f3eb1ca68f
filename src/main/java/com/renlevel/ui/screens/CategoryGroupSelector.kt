/*
 * Builds a callback that takes a category and a group name, finds that group among the player's
 * categories and passes its channels to selectChannelGroup, together with every selection,
 * loading, error, focus and scroll state that function updates. Because the interface is a fun
 * interface, create can return a lambda. The lambda captures the states once at creation but reads
 * their values on each call, so every invocation sees the current playerCategoriesState.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.viewModels.TelevisionUiState

/** Looks up a category's group and opens that group's channels. */
internal fun interface CategoryGroupSelector {
    /**
     * probeLimit and sourceKey go to selectChannelGroup unchanged. sourceKey may be null.
     */
    operator fun invoke(category: TelevisionCategory, groupKey: String, probeLimit: Int, sourceKey: String?)

    companion object {
        fun create(
            selectedCategoryState: MutableState<TelevisionCategory?>,
            selectedGroupState: MutableState<String?>,
            selectedChannelState: MutableState<TelevisionChannel?>,
            selectedSourceState: MutableState<TelevisionChannelSource?>,
            visibleState: MutableState<List<TelevisionChannel>>,
            loadingState: MutableState<Boolean>,
            errorState: MutableState<String?>,
            focusState: MutableState<TelevisionPlayerFocus>,
            scrollState: MutableState<TelevisionScrollTarget?>,
            playerCategoriesState: State<List<TelevisionPlayerCategory>>,
            channelState: State<TelevisionChannel?>,
            expandedGroups: SnapshotStateMap<String, String>,
            focusMemory: TelevisionFocusMemory,
            uiState: TelevisionUiState
        ): CategoryGroupSelector = CategoryGroupSelector {
                // The category is matched by equality and the group by exact name. The first match
                // wins when there are duplicates. If either lookup finds nothing, the call does
                // nothing. The flag passed to selectChannelGroup is always true here.
                category,
                groupKey,
                probeLimit,
                sourceKey
            ->
            playerCategoriesState.value.firstOrNull { it.category == category }
                ?.groups?.firstOrNull { it.name == groupKey }
                ?.let { group ->
                    selectChannelGroup(
                        expandedGroups,
                        focusMemory,
                        uiState,
                        selectedCategoryState,
                        selectedGroupState,
                        selectedChannelState,
                        selectedSourceState,
                        visibleState,
                        loadingState,
                        errorState,
                        focusState,
                        scrollState,
                        probeLimit,
                        true,
                        sourceKey,
                        group.channels
                    )
                }
        }
    }
}
