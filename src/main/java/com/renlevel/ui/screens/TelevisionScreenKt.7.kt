package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.playTickOnFocus

@Composable
fun TelevisionSetupProgressView(message: String, remainingSeconds: Int?, progress: Int) {
    // Clamping keeps the bar fraction within 0..1 and stops the label showing values such as -5%
    // or 130%.
    val clampedProgress = progress.coerceIn(0, 100)
    // A null, zero or negative remainder gives no ETA, and the label then falls back to "Please
    // wait".
    val etaText = when {
        remainingSeconds == null -> null
        remainingSeconds <= 0 -> null
        // For example, 125 seconds shows "2m 5s left" and 59 shows "59s left". The seconds are not
        // zero-padded.
        remainingSeconds >= 60 -> {
            val minutes = remainingSeconds / 60
            val seconds = remainingSeconds % 60
            "${minutes}m ${seconds}s left"
        }
        else -> {
            "${remainingSeconds}s left"
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(620.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(24.dp))
                .padding(horizontal = 28.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Setting up Television",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = message,
                color = Color(0xFFC7D3DF),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(14.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0xFF1B2430)),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(clampedProgress / 100f)
                        .clip(RoundedCornerShape(999.dp))
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color(0xFF1AC26B), Color(0xFF33D17A)),
                            ),
                        ),
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The label shows the clamped value, so it always matches the bar.
                Text(
                    text = "$clampedProgress%",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = etaText ?: "Please wait",
                    color = Color(0xFF93A4B5),
                    fontSize = 13.sp,
                )
            }
        }
    }
}

fun MutableState<Boolean>.readState(): Boolean = value

@Composable
fun TvCategoryOverlayItem(
    title: String,
    isHighlighted: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    onFocus: (() -> Unit)? = null,
    contentAlignment: Alignment = Alignment.CenterStart,
    autoFocus: Boolean = true,
    upRequester: FocusRequester? = null,
    rightRequester: FocusRequester? = null,
    downRequester: FocusRequester? = null,
    leftRequester: FocusRequester? = null,
) {
    // Focus is tracked locally and used only for the background and border styling.
    val isFocused = remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(8.dp))
            .playTickOnFocus(3, false)
            .background(
                when {
                    // Focus takes precedence over the highlight, so a focused item that is also
                    // highlighted uses the focus colour.
                    isFocused.value -> Color(0xFF2B5FCB)
                    isHighlighted -> Color(0xFF26477F)
                    else -> Color(0xFF27313B)
                },
            )
            .border(
                width = if (isFocused.value) borderWidth else 1.dp,
                color = if (isFocused.value) whiteColor else Color(0xFF4D5967),
                shape = RoundedCornerShape(8.dp),
            )
            .focusProperties {
                // A missing requester falls back to Default, which keeps the normal focus search
                // in that direction.
                up = upRequester ?: FocusRequester.Default
                right = rightRequester ?: FocusRequester.Default
                down = downRequester ?: FocusRequester.Default
                left = leftRequester ?: FocusRequester.Default
            }
            .onFocusChanged {
                // The focus flag is updated on every change, including focus loss, so the styling
                // resets. onFocus runs only when focus is gained.
                isFocused.value = it.isFocused
                if (it.isFocused) onFocus?.invoke()
            }
            .onPreviewKeyEvent { event ->
                // Confirm keys select the item on release
                if (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter) {
                    // The handler consumes both KeyDown and KeyUp of the confirm keys, so the
                    // clickable below never sees them. onSelect fires once, on release.
                    if (event.type == KeyEventType.KeyUp) {
                        onSelect()
                    }
                    // Returning true for the KeyDown too stops a confirm press from reaching other
                    // key handlers on this node.
                    true
                } else {
                    // Arrow keys and all other keys pass through, so focus movement still works.
                    false
                }
            }
            .focusable()
            .clickable(onClick = onSelect)
            .padding(horizontal = 12.dp),
        contentAlignment = contentAlignment,
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
