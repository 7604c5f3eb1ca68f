/*
 * Renders one premium sports row in a lazy list and wires its remote-control focus handling. Each
 * row registers its own focus requester, adds listTopRequester on index 0, and adds
 * selectedRequester when its key matches selectedKey. Up and Down move focus to the neighbouring
 * row through focusChannel. Up on the first row jumps to the filter or to firstRowRequester. A
 * click plays the row's channel and marks it selected, or shows a toast when the row has no
 * channel.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import com.renlevel.data.television.PremiumSportsService
import com.renlevel.data.television.TelevisionChannel
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope

/**
 * The lambda argument is the lazy list index. rowRequesters must hold every row key and
 * serviceRequesters the current service, or getValue throws.
 */
internal class PremiumSportsRowItem(
    val rows: List<PremiumSportsRow>,
    val clock: State<Instant>,
    val zone: ZoneId,
    val rowRequesters: Map<String, FocusRequester>,
    val listTopRequester: FocusRequester,
    val selectedRequester: FocusRequester,
    val serviceRequesters: Map<PremiumSportsService, FocusRequester>,
    val service: PremiumSportsService,
    val rowsState: State<List<PremiumSportsRow>>,
    val inputModeManager: InputModeManager,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val filterKeyboardOpen: MutableState<Boolean>,
    val firstRowRequester: FocusRequester,
    val context: Context,
    val selectedKey: MutableState<String?>,
    val onPlay: (TelevisionChannel) -> Unit,
    val filterRequester: FocusRequester,
    val focusedKey: MutableState<String?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // rows must be at least index + 1 long, or this lookup throws.
        val row = rows[index]
        val rowModifier = Modifier
            .testTag("premium-sports-row-$index")
            .focusRequester(rowRequesters.getValue(row.key))
            .then(
                if (index == 0) {
                    // Only index 0 carries listTopRequester, so that requester always targets the
                    // first row.
                    Modifier.focusRequester(listTopRequester)
                } else {
                    Modifier
                },
            )
            .then(
                if (selectedKey.value == row.key) {
                    // selectedRequester follows whichever row's key equals selectedKey, which
                    // onClick below updates.
                    Modifier.focusRequester(selectedRequester)
                } else {
                    Modifier
                },
            )
            .focusProperties {
                // Left from any row goes to the current service's requester. Down on the last row
                // of rowsState is cancelled, so focus stays in the list.
                left = serviceRequesters.getValue(service)
                if (index == rowsState.value.lastIndex) down = FocusRequester.Cancel
            }
            // Up/Down are always consumed here; Up on the first row leaves the list.
            .onKeyEvent { event ->
                if (
                    event.key != Key.DirectionUp && event.key != Key.DirectionDown
                ) {
                    // Other keys are left unhandled, so Left falls back to the focusProperties
                    // target above.
                    return@onKeyEvent false
                }
                // Only KeyDown moves focus; the matching KeyUp is still consumed by the final
                // true.
                if (event.type == KeyEventType.KeyDown) {
                    // With 5 rows, Down on index 3 focuses index 4. On index 4 no branch runs, but
                    // the event is still consumed.
                    if (event.key == Key.DirectionDown && index < rowsState.value.lastIndex) {
                        focusChannel(
                            inputModeManager,
                            this.scope,
                            rowsState,
                            focusedKey,
                            listState,
                            rowRequesters,
                            index + 1,
                        )
                    } else if (event.key == Key.DirectionUp && index > 0) {
                        focusChannel(
                            inputModeManager,
                            this.scope,
                            rowsState,
                            focusedKey,
                            listState,
                            rowRequesters,
                            index - 1,
                        )
                    } else if (
                        event.key == Key.DirectionUp &&
                        event.nativeKeyEvent.repeatCount == 0
                    ) {
                        // Reached only on index 0 with a fresh press, so holding Up stops at the
                        // top row. Focus goes to the filter when its keyboard is open, else to
                        // firstRowRequester.
                        if (isFilterKeyboardOpen(filterKeyboardOpen)) {
                            filterRequester
                        } else {
                            firstRowRequester
                        }.requestFocus()
                    }
                }
                // Consuming every Up/Down event, edges included, keeps default focus search from
                // moving focus on these keys.
                true
            }

        // A row with a channel becomes selected before playback, so later compositions attach
        // selectedRequester to it. Without a channel only the toast shows and the selection is
        // unchanged.
        val onClick = {
            row.channel?.let { channel ->
                selectedKey.value = row.key
                onPlay(channel)
            } ?: Toast.makeText(
                context,
                "No matching channel in the PPV category. Try Refresh.",
                Toast.LENGTH_LONG,
            ).show()
        }

        PremiumSportsChannelRow(row, clock, zone, rowModifier, onClick)
    }
}
