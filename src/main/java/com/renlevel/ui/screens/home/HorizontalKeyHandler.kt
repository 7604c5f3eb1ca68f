/*
 * Decides whether a key event seen in the preview pass is consumed. Left is taken over only when
 * mode is 0, while up and down are handed to optional callbacks whose Boolean result becomes the
 * consumed flag. Every branch requires KeyDown, so key-up events always fall through as
 * unconsumed, and a null onUp or onDown leaves that key unconsumed.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * PreviewKeyEvent çağrılabilirliği.
 * LEFT, yukarı ve aşağı tuşlarını işler.
 */
private class HorizontalKeyHandler(
    private val mode: Int,
    private val onLeft: (() -> Unit)?,
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // mode == 0 iken LEFT, onLeft'i çağırır ve olayı tüketir.
        if (
            mode == 0 &&
            event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionLeft
        ) {
            onLeft?.invoke()
            // The left key is consumed even when onLeft is null, so no other handler receives the
            // event.
            return true
        }
        // Yukarı: onUp sonucunu döndürür.
        if (
            event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionUp &&
            onUp != null
        ) {
            return onUp.invoke()
        }
        // Aşağı: onDown sonucunu döndürür.
        if (
            event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionDown &&
            onDown != null
        ) {
            return onDown.invoke()
        }
        return false
    }
}
