/*
 * Renders the main settings panel as a lazy, snapping list with one SettingsRow per row spec. The
 * class captures the column scope, the list state, the shared states, the services and every
 * callback when it is created. Calling the instance as a composable then passes the same values to
 * each row. Only the row's spec changes from one item to the next. Several generic state fields
 * are forwarded under specific parameter names. For example, secondState becomes
 * searchBarPlacementState and fifthState becomes subPageRequestState. The list only works when
 * invoked inside the Column whose scope was captured.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.CoroutineScope

/** Scrollable list of the main settings panel, filling the remaining height of its column. */
internal class SettingsMainPanelLambda(
    private val columnScope: ColumnScope,
    private val listState: LazyListState,
    private val items: List<SettingsRowSpec>,
    private val firstState: State<Boolean>,
    private val secondState: State<Boolean>,
    private val thirdState: State<Boolean>,
    private val fourthState: State<Boolean>,
    private val fifthState: State<Boolean>,
    private val pageIndex: Int,
    private val isEnabled: Boolean,
    private val options: List<RadioItem>,
    private val onOptionSelected: (RadioItem) -> Unit,
    private val onActionN: () -> Unit,
    private val onActionP: () -> Unit,
    private val onActionQ: () -> Unit,
    private val onActionR: () -> Unit,
    private val onActionS: () -> Unit,
    private val onActionT: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val appPrefs: AppPrefs,
    private val context: Context,
    private val updateState: State<UpdateUiState>,
    private val updateViewModel: UpdateViewModel,
    private val onActionB: () -> Unit,
    private val onActionC: () -> Unit,
    private val onActionD: () -> Unit,
    private val onActionE: () -> Unit,
    private val selectedState: State<Int>,
    private val onActionG: () -> Unit,
    private val onActionH: () -> Unit,
    private val onActionI: () -> Unit,
    private val onActionK: () -> Unit,
    private val onActionL: () -> Unit,
    private val onActionM: () -> Unit,
    private val onActionNext: () -> Unit,
    private val onActionO: () -> Unit,
    private val onActionTap: () -> Unit,
    private val onActionV: () -> Unit,
) {

    // As an operator, invoke lets a caller render the panel by writing the instance like a
    // composable call, for example panel().
    @Composable
    operator fun invoke() {
        // The same listState drives both the list and the snap fling behavior, so snapping works
        // from the list's real scroll position. The vertical padding of 8 dp adds space before the
        // first row and after the last one inside the scrollable area.
        LazyColumn(
            state =
                listState,
            contentPadding =
                PaddingValues(vertical = 8.dp),
            flingBehavior =
                rememberAppleTvSnapFlingBehavior(listState),
            modifier =
                with(columnScope) {
                    // weight exists only in ColumnScope, so the captured scope is brought in here.
                    // With weight 1f the list takes whatever height is left after its unweighted
                    // siblings in the column are measured. That height is what bounds the
                    // scrolling.
                    Modifier
                        .weight(1f)
                },
        ) {
            // Items are keyed by spec.key, so each row keeps its remembered state and scroll
            // position when specs are inserted or reordered. Keys must be unique within the list,
            // because Compose rejects duplicate keys. pageIndex, isEnabled and options are the
            // same for every row.
            items(
                items = items,
                key = { spec ->
                    spec.key
                },
            ) { spec ->
                SettingsRow(
                    pageIndex = pageIndex,
                    spec = spec,
                    enabled = isEnabled,
                    options = options,
                    onOptionSelected =
                        onOptionSelected,
                    onActionN = onActionN,
                    onActionP = onActionP,
                    onActionQ = onActionQ,
                    onActionR = onActionR,
                    onActionS = onActionS,
                    onActionT = onActionT,
                    coroutineScope = coroutineScope,
                    searchBarPlacementState =
                        secondState,
                    appPrefs = appPrefs,
                    context = context,
                    deletionDoneState =
                        thirdState,
                    loginDoneState =
                        fourthState,
                    updateState =
                        updateState,
                    updateViewModel =
                        updateViewModel,
                    onActionB = onActionB,
                    onActionC = onActionC,
                    onActionD = onActionD,
                    onActionE = onActionE,
                    pageMainCategoryIdState =
                        selectedState,
                    onActionG = onActionG,
                    onActionH = onActionH,
                    onActionI = onActionI,
                    onActionK = onActionK,
                    onActionL = onActionL,
                    onActionM = onActionM,
                    onActionNext = onActionNext,
                    onActionO = onActionO,
                    subPageRequestState =
                        fifthState,
                    onActionTap = onActionTap,
                    onActionV = onActionV,
                    firstState = firstState,
                )
            }
        }
    }
}
