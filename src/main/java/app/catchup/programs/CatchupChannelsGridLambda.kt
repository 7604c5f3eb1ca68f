/*
 * Adds the catch-up channels to a lazy grid, with one item per channel in the current UI state.
 * The constructor holds the UI state, the focus map, the focus requester and all the callbacks.
 * Each call to invoke hands them, with the channel list, to the helper class that builds each
 * item's composable body. The grid only calls invoke, so every value an item needs must be
 * supplied when this object is created.
 */
package app.catchup.programs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.catchup.`CatchupChannelsSectionKt$CatchupChannelsSection$1$2$invoke$lambda$17$lambda$16$$inlined$itemsIndexed$default$3`
import com.renlevel.ui.screens.catchup.`CatchupChannelsSectionKt$CatchupChannelsSection$1$2$invoke$lambda$17$lambda$16$$inlined$itemsIndexed$default$4`
import com.renlevel.viewModels.CatchupUiState

class CatchupChannelsGridLambda(
    val uiState: CatchupUiState,
    val onGridFocusChanged: (Any?, Any?) -> Any?,
    val focusedChannelIndexMap: Map<Any?, Any?>,
    val programsItemFocusRequester: FocusRequester,
    val onChannelSelect: (Any?, Any?) -> Any?,
    val navigateToMainAndClearStack: () -> Unit,
    val onChannelFocusChanged: (Any?) -> Unit,
    val onChannelLongPress: (Any?) -> Unit,
    val openErrorDialog: () -> Unit,
    val onChannelGroupFocusChanged: (Any?, Any?) -> Unit
) : Function1<LazyGridScope, Unit> {
    override fun invoke(
        p1: LazyGridScope
    ): Unit = run t@ {
        // The list is read once per call, so the item count, the content-type lookup and the item
        // bodies all use the same list.
        val channels = uiState.channels
        // With key left null, items are identified by position rather than by channel, and with
        // span null each one takes the grid's default single cell. Content type is looked up per
        // index from the captured list.
        return@t p1.items(
            count = channels.size,
            key = null,
            span = null,
            contentType = `CatchupChannelsSectionKt$CatchupChannelsSection$1$2$invoke$lambda$17$lambda$16$$inlined$itemsIndexed$default$3`(channels),
            itemContent = composableLambdaInstance(
                -1942245546,
                true,
                `CatchupChannelsSectionKt$CatchupChannelsSection$1$2$invoke$lambda$17$lambda$16$$inlined$itemsIndexed$default$4`(
                    channels,
                    onGridFocusChanged,
                    uiState,
                    focusedChannelIndexMap,
                    programsItemFocusRequester,
                    onChannelSelect,
                    navigateToMainAndClearStack,
                    onChannelFocusChanged,
                    onChannelLongPress,
                    openErrorDialog,
                    onChannelGroupFocusChanged
                )
            ) as @Composable LazyGridItemScope.(Int) -> Unit
        )
    }
}
