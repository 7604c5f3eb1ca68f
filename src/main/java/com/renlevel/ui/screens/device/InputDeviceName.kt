/*
 * Renders a TV screen where the user types a name for the device and confirms it. DeviceNameScreen
 * seeds an editable local state from the view model's deviceName flow and passes it to
 * InputDeviceName as a controlled value; edits come back through a callback that overwrites that
 * state. InputDeviceName draws a single-line text field with a placeholder and an underline whose
 * color animates with focus. The Continue button is enabled only while the name is not blank, and
 * it hands the current text to onContinue.
 */
package com.renlevel.ui.screens.device

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.viewModels.DeviceNameViewModel

/**
 * A controlled field: it shows whatever text the caller passes, and typing only reaches the screen
 * through onValueChange, so a caller that ignores the callback leaves the field unchanged.
 */
@Composable
fun InputDeviceName(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Enter device name"
) {
    // This local focus flag exists only to pick the underline color; the caller's modifier does
    // not see it.
    val isFocused = remember { mutableStateOf(false) }
    // Remembering the lambda keeps the same instance across recompositions, so the focus modifier
    // is not rebuilt each time the text changes.
    val onFocusChanged = remember {
        { focusState: androidx.compose.ui.focus.FocusState -> isFocused.value = focusState.isFocused }
    }
    // When focus toggles, the underline fades between the two colors instead of switching at once.
    val animatedUnderlineColor = animateColorAsState(
        targetValue = Color(if (isFocused.value) 4279149988L else 4283127136L),
        label = "underline"
    )
    val columnModifier = modifier
    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth()
                .onFocusChanged(onFocusChanged),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 16.sp
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (text.isBlank()) {
                    // The placeholder shows for blank text, including whitespace only, so a name
                    // of "   " still shows the placeholder.
                    Text(
                        text = placeholder,
                        color = Color(4288061614L),
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        )
        // The underline is a separate 2dp box under the field, so its color is painted
        // independently of the text.
        Spacer(modifier = Modifier.height(6.dp))
        val boxModifier = Modifier.fillMaxWidth().height(2.dp)
        val underlineModifier = boxModifier.background(animatedUnderlineColor.value)
        Box(modifier = underlineModifier)
    }
}

@Composable
fun DeviceNameScreen(
    viewModel: DeviceNameViewModel,
    onContinue: (String) -> Unit,
) {
    val savedName by viewModel.deviceName.collectAsState()
    // Keying on savedName discards local edits whenever the view model emits a new name. For
    // example, if the user has typed "Den" and the flow then emits "Office", the field becomes
    // "Office".
    val nameState = remember(savedName) {
        mutableStateOf(savedName)
    }
    val focusRequester = remember { FocusRequester() }
    // This runs once when the screen enters composition. It runs after the focusRequester modifier
    // on the field has been attached, so the field is focused without a click.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Uses the same blank test as the placeholder, so the button is disabled exactly while the
    // placeholder is visible.
    val isValid = !nameState.value.isBlank()
    val rootModifier = Modifier.fillMaxSize()
    val screenBackgroundModifier = rootModifier.background(Color(4278914320L))
    val screenModifier = screenBackgroundModifier.padding(24.dp)
    Box(
        modifier = screenModifier,
        contentAlignment = Alignment.TopStart
    ) {
        val rowModifier = Modifier.fillMaxSize()
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.Top
        ) {
            // After the 28dp gap, the row's width is split 1.15 to 0.85 between title and form.
            // With fill = false, each pane may be narrower than its share.
            val titleColumnModifier = Modifier.weight(
                weight = 1.15f,
                fill = false
            ).fillMaxHeight()
            val titleModifier = titleColumnModifier.padding(10.dp)
            Column(
                modifier = titleModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Input Device Name",
                    color = Color.White,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "Please name this device",
                    color = Color(4290364108L),
                    fontSize = 14.sp
                )
            }
            val formPaneBaseModifier = Modifier.weight(weight = 0.85f, fill = false).fillMaxHeight()
            // Clip comes before background so the fill follows the rounded corners, and padding
            // comes last so it insets the content rather than the fill.
            val roundedModifier = formPaneBaseModifier.clip(RoundedCornerShape(18.dp))
            val backgroundModifier = roundedModifier.background(Color(4280165161L))
            val formPaneModifier = backgroundModifier.padding(horizontal = 26.dp, vertical = 30.dp)
            Box(
                modifier = formPaneModifier,
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(22.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The lambda is rebuilt when nameState is replaced, which happens after
                    // savedName changes; otherwise edits would go to the discarded state object.
                    InputDeviceName(
                        onValueChange = remember(nameState) {
                            { newName: String -> nameState.value = newName }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        text = nameState.value
                    )
                    // The name is read when the button is clicked, not when the lambda is made,
                    // and it is passed untrimmed. The edited text is not written back to the view
                    // model here; onContinue is its only outlet.
                    Button(
                        onClick = remember(nameState, onContinue) {
                            { onContinue(nameState.value) }
                        },
                        modifier = Modifier.width(260.dp),
                        enabled = isValid,
                        colors = ButtonDefaults.colors(
                            containerColor = Color(4284903806L),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(4279771960L),
                            disabledContainerColor = Color(4281943904L)
                        ),
                        content = {
                            Text(text = "Continue")
                        }
                    )
                }
            }
        }
    }
}
