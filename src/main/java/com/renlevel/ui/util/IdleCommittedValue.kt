/*
 * Holds back a changing value until it has stayed the same for 150 ms, so rapid changes only
 * surface the last one.
 */
package com.renlevel.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

import kotlinx.coroutines.delay

@Composable
fun <T> rememberIdleCommittedValue(value: T, skipDelay: Boolean): T {
    val displayed = remember { mutableStateOf(value) }
    val current = rememberUpdatedState(value)

    LaunchedEffect(skipDelay, value) {
        if (!skipDelay) {
            // A new value or a skipDelay change restarts the effect and cancels this wait; while
            // skipDelay is true, displayed keeps its last committed value.
            delay(150)
            displayed.value = current.value
        }
    }

    return displayed.value
}
