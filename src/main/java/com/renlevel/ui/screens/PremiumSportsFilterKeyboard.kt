/*
 * Builds an on-screen filter keyboard for remote navigation. It has a query line with a result
 * count, a 36-key grid of letters and digits in three rows of twelve, and a row of five actions.
 * The keyboard holds no text: each press builds a new string from the current query and passes it
 * to onQueryChange. Focus links join the grid to the action row and wrap at the edges. The
 * caller's requesters mark the first key, the Results action and the target above the grid.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.ui.components.TouchButton

@Composable
fun PremiumSportsFilterKey(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // A focused scale of 1 keeps keys the same size in the tight row, so focus shows only by the
    // inverted colours. Zero padding lets a 12sp label fit the narrow weighted width.
    TouchButton(
        onClick = onClick,
        modifier = modifier.height(28.dp),
        shape = ButtonDefaults.shape(RoundedCornerShape(6.dp)),
        colors = ButtonDefaults.colors(
            containerColor = Color(0xFF25374D),
            contentColor = Color.White,
            focusedContainerColor = Color.White,
            focusedContentColor = Color(0xFF14243A),
        ),
        scale = ButtonDefaults.scale(focusedScale = 1f),
        contentPadding = PaddingValues(0.dp),
    ) {
        Text(label, fontSize = 12.sp, maxLines = 1)
    }
}

@Composable
fun PremiumSportsFilterKeyboard(
    query: String,
    resultCount: Int,
    firstKeyRequester: FocusRequester,
    resultsRequester: FocusRequester,
    filterRequester: FocusRequester,
    onQueryChange: (String) -> Unit,
    onResults: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // 26 letters followed by 10 digits give the 36 labels that the requester list below must
    // match.
    val keys = remember {
        ('A'..'Z').map(Char::toString) + ('0'..'9').map(Char::toString)
    }
    // Slot 0 is the caller's requester, so the caller can focus key A. The list is rebuilt if a
    // different requester is passed.
    val keyRequesters = remember(firstKeyRequester) { List(36) { index -> if (index == 0) firstKeyRequester else FocusRequester() } }
    val actions = remember { listOf("Space", "Delete", "Clear", "Results", "Close") }
    // Slot 3 lines up with "Results" in actions, so the caller's requester lands on that button.
    val actionRequesters = remember(resultsRequester) { List(actions.size) { index -> if (index == 3) resultsRequester else FocusRequester() } }

    Column(
        modifier = modifier
            .widthIn(max = 560.dp)
            .fillMaxWidth()
            .shadow(12.dp, RoundedCornerShape(14.dp))
            .background(Color(0xFF152132), RoundedCornerShape(14.dp))
            .border(1.dp, Color(0xFF42658D), RoundedCornerShape(14.dp))
            .padding(8.dp)
            .testTag("premium-sports-filter-keyboard")
            .onPreviewKeyEvent { event ->
                if (event.key == Key.Back || event.key == Key.Escape) {
                    // Both the press and the release of Back or Escape are consumed, but onClose
                    // runs only on release. One press therefore closes once, and neither event
                    // reaches outer handlers.
                    if (event.type == KeyEventType.KeyUp) onClose()
                    true
                } else {
                    false
                }
            },
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A query made only of spaces counts as blank, so it still shows the dimmed
            // placeholder.
            Text(
                text = query.ifBlank { "Filter channel names" },
                modifier = Modifier.weight(1f).testTag("premium-sports-filter-query"),
                color = if (query.isBlank()) Color(0xFFAABBD0) else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text("$resultCount found", color = Color(0xFF9DC6F4), fontSize = 11.sp)
        }

        // chunked(12) yields rows A–L, M–X, and Y, Z, 0–9, so rowIndex runs from 0 to 2.
        keys.chunked(12).forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                row.forEachIndexed { columnIndex, key ->
                    val keyIndex = rowIndex * 12 + columnIndex
                    // The click lambda is re-remembered when query changes, so it appends to the
                    // current text, for example "AB" plus C gives "ABC".
                    PremiumSportsFilterKey(
                        label = key,
                        onClick = remember(query, onQueryChange, key) { { onQueryChange(query + key) } },
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(keyRequesters[keyIndex])
                            .testTag("premium-sports-filter-key-$key")
                            // Grid navigation: the last key row leads down into the action row.
                            .focusProperties {
                                // From the bottom row, Down goes to the action in the same column,
                                // capped at 4. Y at column 0 goes to Space, and '5' at column 7 or
                                // any later key goes to Close. In rows 0 and 1, keyIndex + 12 is
                                // at most 35, so a key below always exists.
                                down = if (rowIndex == 2) actionRequesters[columnIndex.coerceAtMost(actions.lastIndex)] else keyRequesters.getOrElse(keyIndex + 12) { filterRequester }
                                // Keys in the top row have no key above, so Up leaves the keyboard
                                // for filterRequester.
                                up = keyRequesters.getOrNull(keyIndex - 12) ?: filterRequester
                                // Left and Right follow keyIndex in a flat list. L moves right to
                                // M, A wraps left to 9, and 9 wraps right to A.
                                left = keyRequesters.getOrElse(keyIndex - 1) { keyRequesters.last() }
                                right = keyRequesters.getOrElse(keyIndex + 1) { keyRequesters.first() }
                            },
                    )
                }
            }
        }

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            actions.forEachIndexed { index, label ->
                PremiumSportsFilterKey(
                    label = label,
                    onClick = remember(index, onQueryChange, query, onResults, onClose) {
                        {
                            // Space appends a trailing space. Delete on an empty query yields an
                            // empty string again.
                            when (index) {
                                0 -> onQueryChange("$query ")
                                1 -> onQueryChange(query.dropLast(1))
                                2 -> onQueryChange("")
                                3 -> onResults()
                                else -> onClose()
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(actionRequesters[index])
                        .testTag("premium-sports-filter-$label")
                        .focusProperties {
                            // Up maps the five actions onto the last five keys: Space (0) goes to
                            // key 31, '5', and Close (4) goes to key 35, '9'.
                            up = keyRequesters[keyRequesters.lastIndex - (actions.lastIndex - index)]
                            left = actionRequesters.getOrElse(index - 1) { actionRequesters.last() }
                            right = actionRequesters.getOrElse(index + 1) { actionRequesters.first() }
                        }
                        .onPreviewKeyEvent { keyEvent ->
                            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionDown) {
                                // Down on any action calls onResults on key press and consumes the
                                // event, so no default downward focus move happens.
                                onResults()
                                true
                            } else false
                        },
                )
            }
        }
    }
}
