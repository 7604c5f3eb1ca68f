/*
 * Links composables to a SportsFocusMemory. Each target registers a keyed FocusRequester while
 * composed and records its key and row as the restore point whenever it gains focus.
 */
@file:JvmName("SportsFocusMemoryKt")

package com.renlevel.ui.screens.sports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

@Composable
internal fun Modifier.sportsFocusTarget(
    memory: SportsFocusMemory,
    key: String,
    rowKey: String? = null,
): Modifier {
    val requester = remember(memory, key) { FocusRequester() }
    DisposableEffect(memory, key, requester) {
        memory.requesters[key] = requester
        onDispose {
            // Removes only its own requester, so a newer item with the same key keeps its entry.
            if (memory.requesters[key] === requester) memory.requesters.remove(key)
        }
    }
    return focusRequester(requester).onFocusChanged {
        if (it.isFocused) {
            memory.defaultKey = key
            memory.fallbackKey = rowKey
        }
    }
}

/**
 * Any exception thrown by requestFocus is reported as false.
 */
internal fun FocusRequester.requestFocusSafely(): Boolean = runCatching { requestFocus() }.getOrDefault(false)
