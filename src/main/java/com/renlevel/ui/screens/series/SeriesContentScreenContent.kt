package com.renlevel.ui.screens.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent

import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.util.ProvideHubAppleTvScrollBehavior

/**
 * Root layout of the series screen: a dark full-size background with the ambient glow behind
 * a key-intercepting box that hosts the scrollable content.
 *
 * The preview key handler is rebuilt only when one of [keyHandlerKeys] changes.
 */
@Composable
internal fun SeriesContentScreenContent(
    ambientColor: State<Color>,
    keyHandlerKeys: Array<out Any?>,
    keyHandler: () -> (KeyEvent) -> Boolean,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
    ) {
        // Drawn before the inner box so the glow sits behind the content; reading value here
        // recomposes this scope on every color change.
        PosterAmbientGlowLayer(ambientColor.value)
        // Keyed on the spread keys, so keyHandler runs only when one changes; state the handler
        // captures must be listed in keyHandlerKeys or it goes stale.
        val onKeyPress = remember(*keyHandlerKeys) { keyHandler() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onPreviewKeyEvent(onKeyPress)
        ) {
            ProvideHubAppleTvScrollBehavior(content)
        }
    }
}
