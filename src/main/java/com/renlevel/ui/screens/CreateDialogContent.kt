/*
 * Renders a centered panel for naming a favourite category, switching its title, hint and primary
 * button label between create and edit modes via isEdit. The text field is controlled, so the
 * caller owns both name and errorText and receives each edit through onNameChange. Two
 * FocusRequesters supplied by the caller, nameFocus on the field and saveFocus on the primary
 * button, are linked by key handling so the remote can move from typing to saving. Each of the
 * three buttons wraps its callback together with the shared open state in a DismissDialogAction.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
internal fun CreateDialogContent(
    isEdit: Boolean,
    name: String,
    errorText: String?,
    nameFocus: FocusRequester,
    saveFocus: FocusRequester,
    open: MutableState<Boolean>,
    onNameChange: (String) -> Unit,
    onSave: () -> Unit,
    onBackToParental: () -> Unit,
    onCancel: () -> Unit
) {
    // System back calls onBackToParental, the same callback the Cancel item uses, not onCancel.
    BackHandler(onBack = onBackToParental)
    val saveLabel = if (isEdit) "Save Category" else "Create Category"
    Box(Modifier.fillMaxSize().background(Color(0xB8000000)), contentAlignment = Alignment.Center) {
        Column(
            Modifier.width(560.dp).background(Color(0xFF1E2329), RoundedCornerShape(22.dp)).border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(22.dp)).padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(if (isEdit) "Edit Favourite Category" else "Create Favourite Category", color = Color.White, fontSize = 20.sp)
            Spacer(Modifier.height(8.dp))
            Text(if (isEdit) "Rename the selected category." else "Make a category first, then choose it for this channel.", color = Color(0xFFB6C2CF))
            Spacer(Modifier.height(18.dp))
            val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
            val textStyle = TextStyle(color = Color.White, fontSize = 16.sp)
            // The field keeps no text of its own, so typed characters appear only if onNameChange
            // feeds the new value back into name on the next recomposition.
            BasicTextField(
                value = name,
                onValueChange = onNameChange,
                modifier = Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(14.dp)).background(Color(0xFF111820)).border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(14.dp)).focusRequester(nameFocus).padding(horizontal = 14.dp, vertical = 12.dp)
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // Moving down from the field jumps to the save button
                        when (event.key) {
                            // Tab behaves like Down. Returning true consumes the key before the
                            // text field sees it, while key-ups and any other key return false and
                            // reach the field as usual.
                            androidx.compose.ui.input.key.Key.Tab -> {
                                saveFocus.requestFocus()
                                true
                            }
                            androidx.compose.ui.input.key.Key.DirectionDown -> {
                                saveFocus.requestFocus()
                                true
                            }
                            else -> false
                        }
                    },
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                singleLine = true,
                decorationBox = { inner -> CreateDialogTextFieldDecorator(text = name)(inner = inner) }
            )
            // A null or blank error hides both the message and its spacer, so the panel grows only
            // when there is something to show.
            if (!errorText.isNullOrBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(errorText, color = Color(0xFFD7DFEA))
            }
            Spacer(Modifier.height(20.dp))
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // remember keyed on each callback rebuilds the click action only when that
                // callback instance changes. saveFocus is attached to this first item, so the Tab
                // or Down jump from the field lands here.
                tvCategoryOverlayItem(text = saveLabel, selected = false, onClick = remember(onSave) { DismissDialogAction(onSave, open, 5) }, modifier = Modifier.focusRequester(saveFocus))
                tvCategoryOverlayItem(text = "Back", selected = false, onClick = remember(onCancel) { DismissDialogAction(onCancel, open, 6) })
                tvCategoryOverlayItem(text = "Cancel", selected = false, onClick = remember(onBackToParental) { DismissDialogAction(onBackToParental, open, 7) })
            }
        }
    }
}
