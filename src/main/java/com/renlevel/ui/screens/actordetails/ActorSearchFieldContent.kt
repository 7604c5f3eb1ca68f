/*
 * Draws a single-line white search text field that is itself focusable and reports its focus to
 * the caller. When focus arrives, focusedState is updated, onKeyboardAction is notified and the
 * software keyboard opens. Focus properties come from a FocusPropertiesSetter bound to
 * fieldFocusRequester. A Down key press is caught before the field sees it and handed to
 * SearchDownKeyHandler. Edits leave through onQueryChange while query comes back in, so the caller
 * must hold the text state.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.ui.lambdas.FocusPropertiesSetter

internal class ActorSearchFieldContent(
    private val containerFocusRequester: FocusRequester,
    private val fieldFocusRequester: FocusRequester,
    private val onKeyboardAction: (Boolean) -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val focusedState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // containerFocusRequester is attached to this same node, so requesting it focuses the
        // field. The preview key handler runs before the text field's own key handling, so a
        // consumed Down press never reaches the text input.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(containerFocusRequester)
                .focusable()
                // Shared handler classes; the last argument selects the variant
                .focusProperties(remember(fieldFocusRequester) { FocusPropertiesSetter(fieldFocusRequester, 11) })
                .onFocusChanged(
                    remember(onKeyboardAction, keyboardController) {
                        // Rebuilt only when the keyboard action or controller changes. hasFocus
                        // also counts a focused child; the keyboard opens only for this node.
                        { state: FocusState ->
                            focusedState.value = state.hasFocus
                            // This runs on every focus change, so losing focus passes false.
                            // focusedState is captured but is not a remember key, so a replaced
                            // state holder is not picked up until the keyboard action or
                            // controller changes.
                            onKeyboardAction(state.hasFocus)
                            if (state.isFocused) keyboardController.show()
                        }
                    }
                )
                .onPreviewKeyEvent(remember(fieldFocusRequester) { SearchDownKeyHandler(fieldFocusRequester) }),
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            singleLine = true
        )
    }
}
