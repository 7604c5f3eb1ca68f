/*
 * Adds one item per channel to a LazyListScope. For each index, one helper supplies the key and
 * another the content type, and a composable body receives all nine constructor values, including
 * the selected index, the focus state and the favourites map.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * selectedIndex and channelTitle are fixed at construction, so they only change with a new
 * builder. focusedState and favouriteMap are passed on as state holders.
 */
class TelevisionChannelListBuilder(
    private val channels: List<*>,
    private val selectedIndex: Int,
    private val channelIds: List<*>,
    private val focusedState: MutableState<*>,
    private val channelTitle: String,
    private val rowContent: Function2<*, *, *>,
    private val onSelect: () -> Unit,
    private val onLongPress: () -> Unit,
    private val favouriteMap: SnapshotStateMap<*, *>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val channelKey = IndexedItemKey(27)
        // Five channels give items 0 to 4; an empty list gives none.
        scope.items(
            channels.size,
            `TelevisionPlayerKt$TelevisionFullscreenChannelPanel$4$1$1$invoke$lambda$13$lambda$12$$inlined$itemsIndexed$1`(channelKey, channels),
            `TelevisionPlayerKt$TelevisionFullscreenChannelPanel$4$1$1$invoke$lambda$13$lambda$12$$inlined$itemsIndexed$2`(channels),
            composableLambdaInstance(
                2039820996,
                true,
                `TelevisionPlayerKt$TelevisionFullscreenChannelPanel$4$1$1$invoke$lambda$13$lambda$12$$inlined$itemsIndexed$3`(
                    channels,
                    selectedIndex,
                    channelIds,
                    focusedState,
                    channelTitle,
                    rowContent,
                    onSelect,
                    onLongPress,
                    favouriteMap,
                ),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
