/*
 * Wraps the TV Material3 Button in a composable that also responds to touch taps. A remembered
 * pointer handler built on detectTapGestures is installed through the modifier. It shares one
 * remembered interaction source with the Button, so the Button's pressed styling follows finger
 * contact the same way it follows focus and remote clicks.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonBorder
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ButtonGlow
import androidx.tv.material3.ButtonScale
import androidx.tv.material3.ButtonShape
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Composable
fun TouchButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    scale: ButtonScale = ButtonDefaults.scale(),
    glow: ButtonGlow = ButtonDefaults.glow(),
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    elevation: Dp = 0.dp,
    border: ButtonBorder = ButtonDefaults.border(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // Reading onClick through state lets the tap lambda call the newest callback without
    // restarting the pointer handler each time the caller passes a fresh lambda on recomposition.
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnLongClick = rememberUpdatedState<(() -> Unit)?>(null)
    // Remembered so the Button and the touch handler keep emitting into and observing the same
    // source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Касания обрабатываются отдельно через pointerInput: press/release/cancel
    // передаются в общий interactionSource кнопки, тап вызывает onClick.
    // Клики с пульта по-прежнему идут через штатный обработчик Button.
    val pointerInputHandler = remember(enabled, currentOnLongClick, interactionSource, currentOnClick) {
        PointerInputEventHandler {
            // When disabled, the block returns at once and touches do nothing; enabled keys both
            // remember and pointerInput, so toggling it restarts the handler.
            if (enabled) {
                detectTapGestures(
                    onPress = { pressPosition ->
                        val press = PressInteraction.Press(pressPosition)
                        interactionSource.emit(press)
                        var wasReleased = false
                        try {
                            // tryAwaitRelease returns true when the pointer lifts normally and
                            // false when the gesture is cancelled or consumed elsewhere.
                            wasReleased = tryAwaitRelease()
                        } finally {
                            // NonCancellable lets the closing interaction be emitted even while
                            // the gesture coroutine is being cancelled, so the Button is not left
                            // in a pressed state.
                            withContext(NonCancellable) {
                                interactionSource.emit(
                                    if (wasReleased) PressInteraction.Release(press)
                                    else PressInteraction.Cancel(press)
                                )
                            }
                        }
                    },
                    onTap = { currentOnClick.value() }
                )
            }
        }
    }
    // With onLongClick null, long presses get no separate handling from the Button.
    Button(
        onClick = onClick,
        // Обработчик касаний перезапускается при смене enabled или interactionSource.
        modifier = modifier.pointerInput(enabled, false, interactionSource, block = pointerInputHandler),
        onLongClick = null,
        enabled = enabled,
        scale = scale,
        glow = glow,
        shape = shape,
        colors = colors,
        tonalElevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}
