package com.renlevel.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.renlevel.ui.components.playTickOnFocus

/** List item with the single-line OpenSubtitles username field; tracks its focus in [MutableState]. */
internal val OpenSubtitlesUsernameItem:
    (FocusRequester, MutableState<String>, MutableState<Boolean>, State<Color>) -> @Composable LazyItemScope.() -> Unit =
    { focusRequester,
        values,
        focused,
        activeColor ->
        {
            // focusRequester and onFocusChanged act on the first focus target after them in the
            // chain, here the text field's own, so they must stay ahead of it. Each edit writes
            // into the shared state that the decoration reads for its placeholder.
            BasicTextField(
                value = values.value,
                onValueChange = { values.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .playTickOnFocus()
                    .onFocusChanged { focused.value = it.isFocused },
                textStyle = TextStyle(Color.White, 16.sp),
                singleLine = true,
                decorationBox = OpenSubtitlesUsernameDecoration(values, activeColor),
            )
        }
    }
