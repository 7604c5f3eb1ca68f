package com.renlevel.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Ø¯Ø§Ù„Ø© Ù„ØªØ­Ø³ÙŠÙ† Ø£Ø¯Ø§Ø¡ Box
@Composable
fun OptimizedBox(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .graphicsLayer(alpha = 1f, clip = false) // âš¡ optimization
    ) {
        content()
    }
}

// Ø¯Ø§Ù„Ø© Ù„Ù„ØªÙ‡ÙŠØ¦Ø© Ø§Ù„ÙƒØ³ÙˆÙ„Ø©
@Composable
fun LazyInitialize(content: @Composable () -> Unit) {
    var isReady by remember { mutableStateOf(false) }
    
    // LaunchedEffect runs only after the first composition is applied, so content is left out of
    // the first frame and appears on the next recomposition. The Unit key makes this happen once
    // each time this enters composition.
    LaunchedEffect(Unit) {
        isReady = true
    }
    
    if (isReady) {
        content()
    }
}

// ØªØ­Ø³ÙŠÙ† Ø§Ù„ØªÙ†Ù‚Ù„
@Composable
fun <T> rememberDebouncedValue(value: T, delayMillis: Long = 300L): State<T> {
    // Starts at the first value passed and survives recomposition; later values reach it only
    // after delayMillis.
    val debouncedValue = remember { mutableStateOf(value) }
    
    LaunchedEffect(value) {
        // Runs as a child of the effect, so a key change within the delay cancels it and only the
        // last value comes through; leaving the composition cancels it too
        launch {
            delay(delayMillis)
            debouncedValue.value = value
        }
    }
    
    return debouncedValue
}
