/*
 * Shows a full-screen error state with a warning icon, a headline, a detail text and one focusable
 * retry button whose click calls onRetry. The texts come from resolveRetryPresentation, which maps
 * the raw error message to either a generic connection hint or a "sleep mode" variant when any
 * line mentions a timeout. Button focus is tracked in local state and drives its colours.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun ManualRetryView(
    modifier: Modifier = Modifier,
    message: String?,
    onRetry: () -> Unit,
) {
    // Recomputed only when message changes, so recompositions from focus changes don't re-parse
    // the message.
    val presentation = remember(message) { resolveRetryPresentation(message) }
    var isButtonFocused by remember { mutableStateOf(false) }
    // Keyed on onRetry, so a new callback from the caller replaces the one passed to clickable.
    val retryAction = remember(onRetry) { onRetry }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF0B0D10),
                        Color(0xFF242A31),
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("\u26A0\uFE0F", fontSize = 48.sp)
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = presentation.headline,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = presentation.detail,
                color = Color(0xFFA9B4C1),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(32.dp))
            // onFocusChanged sits before focusable so it sees that node's focus; padding comes
            // last so it grows the clickable, coloured area rather than the outer margin.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (isButtonFocused) Color.White else Color(0xFF3B4654),
                    )
                    .border(
                        width = 2.dp,
                        color = if (isButtonFocused) Color.White else Color.Transparent,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .playTickOnFocus()
                    .onFocusChanged { isButtonFocused = it.isFocused }
                    .focusable()
                    .clickable(onClick = retryAction)
                    .padding(horizontal = 32.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = presentation.actionLabel,
                    color = if (isButtonFocused) Color.Black else Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Null, blank or timeout-free messages keep the message (or "Unexpected Error") as headline with a
 * generic hint. Otherwise, e.g. "Home: timeout\nSearch: timeout\nHome: timeout" gives headline
 * "App Sleep Mode", button "Wake Up" and detail ending "Timed out sections: Home, Search."
 */
internal fun resolveRetryPresentation(rawMessage: String?): RetryPresentation {
    // The headline fallback uses the untrimmed message; only the blank check below trims.
    val fallback = rawMessage?.takeIf(String::isNotBlank) ?: "Unexpected Error"
    val normalizedMessage = rawMessage?.trim()
    if (normalizedMessage.isNullOrBlank()) {
        return RetryPresentation(
            headline = fallback,
            detail = "Please check your internet connection or try again later.",
            actionLabel = "Retry",
        )
    }

    val sections = normalizedMessage
        .lines()
        .asSequence()
        .map(String::trim)
        .filter(String::isNotBlank)
        .toList()

    // The match is case-sensitive, so "Timeout" alone does not trigger the sleep variant.
    if (sections.none { it.contains("timeout") }) {
        return RetryPresentation(
            headline = fallback,
            detail = "Please check your internet connection or try again later.",
            actionLabel = "Retry",
        )
    }

    val timeoutSections = sections
        .filter { it.contains("timeout") }
        .map { it.substringBefore(":").trim() }
        .filter(String::isNotBlank)
        .distinct()

    val detail = buildString {
        append("The app may have gone to sleep while idle. Select Wake Up to reconnect.")
        // Can be empty when every timeout line starts with a colon, e.g. ": timeout", leaving only
        // the first sentence.
        if (timeoutSections.isNotEmpty()) {
            append("\n\nTimed out sections: ")
            append(timeoutSections.joinToString(", "))
            append('.')
        }
    }
    return RetryPresentation(
        headline = "App Sleep Mode",
        detail = detail,
        actionLabel = "Wake Up",
    )
}
