/*
 * Draws the workgroup entry inside a lazy list item: a caption, a one-line text field, an accent
 * underline, and then the caption for the buffer size control that follows. Typing writes straight
 * into workgroupName, and the field's focus is mirrored into workgroupFocused so callers can react
 * to it, while workgroupFr lets other code move focus here. The empty-field hint comes from
 * WorkgroupTextFieldContent.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.components.playTickOnFocus

@Composable
private fun LazyItemScope.WorkgroupItemContent(
    workgroupFr: FocusRequester,
    workgroupName: MutableState<String>,
    workgroupFocused: MutableState<Boolean>,
    accentColor: State<Color>,
) {
    Text("Workgroup", color = Color(0xFFB6C2CF), fontSize = 12.sp)
    Spacer(Modifier.height(6.dp))
    // onFocusChanged must stay before the text field's own focus target so it sees its focus.
    BasicTextField(
        value = workgroupName.value,
        onValueChange = { workgroupName.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(workgroupFr)
            .playTickOnFocus()
            .onFocusChanged { workgroupFocused.value = it.isFocused },
        textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
        singleLine = true,
        decorationBox = { WorkgroupTextFieldContent(workgroupName, it) }
    )
    Spacer(Modifier.height(6.dp))
    // Reads accentColor during composition, so a new accent color recomposes this underline.
    Box(Modifier.fillMaxWidth().height(2.dp).background(accentColor.value))
    Spacer(Modifier.height(18.dp))
    // Ends with the Buffer Size caption and its spacer, so whatever follows this item sits
    // directly under that caption.
    Text("Buffer Size", color = Color(0xFFB6C2CF), fontSize = 12.sp)
    Spacer(Modifier.height(6.dp))
}
