/*
 * Draws a vertical lazy list of section rows with snap flinging, fixed gaps and trailing padding.
 * Each call builds the list content through HomeSectionsBuilder inside remember, then passes it to
 * a LazyColumn driven by listState. The content gets one LazyListState for each inner row from the
 * second to the eleventh, the back, search and dismiss callbacks, and the keyboard controller. It
 * also gets the focus bookkeeping: pending focus, focused index, the key-to-requester map and the
 * focused key.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * Holds constructor-supplied state and callbacks only. Each invoke call reads them again, but
 * keeps the content lambda until a remember key changes.
 */
internal class TraktHomeColumnContent(
    private val listState: LazyListState,
    private val focusedIndexState: State<Int?>,
    private val secondRowState: LazyListState,
    private val onBack: () -> Unit,
    private val onSearch: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val navigationActions: TraktNavigationActions,
    private val pendingFocusState: MutableState<String?>,
    private val thirdRowState: LazyListState,
    private val onDismiss: () -> Unit,
    private val fourthRowState: LazyListState,
    private val fifthRowState: LazyListState,
    private val sixthRowState: LazyListState,
    private val seventhRowState: LazyListState,
    private val eighthRowState: LazyListState,
    private val ninthRowState: LazyListState,
    private val tenthRowState: LazyListState,
    private val eleventhRowState: LazyListState,
    private val firstRowRequester: FocusRequester,
    private val focusRequesterMap: SnapshotStateMap<Int, FocusRequester>,
    private val focusedKeyState: MutableState<Int?>
) {
    @Composable
    operator fun invoke() {
        // The fling behaviour is built from the same listState that the LazyColumn scrolls.
        val behavior = rememberAppleTvSnapFlingBehavior(listState = listState)
        val modifier = Modifier.fillMaxSize()
        // With top padding at 0 the first row starts flush. The 80 dp at the bottom adds
        // scrollable space after the last row.
        val values = PaddingValues(top = 0.dp, bottom = 80.dp)
        val vertical = Arrangement.spacedBy(28.dp)
        // The remember keys are the state holders and callbacks themselves, so a change in a held
        // value does not rebuild the lambda. A new holder or a new callback instance does.
        // firstRowRequester, focusRequesterMap and focusedKeyState are captured but are not keys,
        // so new instances of them would not reach an already-remembered lambda.
        val function: LazyListScope.() -> Unit = remember(
            focusedIndexState,
            secondRowState,
            onBack,
            onSearch,
            keyboardController,
            navigationActions,
            pendingFocusState,
            thirdRowState,
            onDismiss,
            fourthRowState,
            fifthRowState,
            sixthRowState,
            seventhRowState,
            eighthRowState,
            ninthRowState,
            tenthRowState,
            eleventhRowState
        ) {
            // Arguments are positional, and their order differs from the constructor's. For
            // example, firstRowRequester is second and focusedIndexState is eighth, so any edit
            // must follow HomeSectionsBuilder's own parameter order.
            HomeSectionsBuilder(
                secondRowState,
                firstRowRequester,
                onBack,
                onSearch,
                keyboardController,
                navigationActions,
                pendingFocusState,
                focusedIndexState,
                focusRequesterMap,
                focusedKeyState,
                thirdRowState,
                onDismiss,
                fourthRowState,
                fifthRowState,
                sixthRowState,
                seventhRowState,
                eighthRowState,
                ninthRowState,
                tenthRowState,
                eleventhRowState
            )
        }
        // Content, spacing and fling all come from the values prepared above.
        LazyColumn(
            modifier = modifier,
            state = listState,
            contentPadding = values,
            verticalArrangement = vertical,
            flingBehavior = behavior,
            content = function
        )
    }
}
