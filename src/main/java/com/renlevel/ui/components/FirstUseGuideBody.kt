package com.renlevel.ui.components

import android.view.WindowManager.LayoutParams
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

/**
 * First-use guide step: a dialog whose card points an arrow at [target] (window bounds). The card
 * sits below the target's screen half it is not in. With [onNext] the card offers Skip and Next;
 * without it a single [dismissText] button ends the guide.
 */
@Composable
fun FirstUseGuide(
    title: String,
    body: String,
    target: Rect,
    onDismiss: () -> Unit,
    onNext: (() -> Unit)?,
    dismissText: String,
    modifier: Modifier = Modifier,
) {
    val initialFocusRequester = remember { FocusRequester() }
    val skipFocusRequester = remember { FocusRequester() }
    val anchorBounds = remember { mutableStateOf<Rect?>(null) }
    val arrowPosition = remember { mutableStateOf<Offset?>(null) }
    val arrowBelow = target.center.y < LocalWindowInfo.current.containerSize.height / 2f
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        FirstUseGuideBody(
            title, body, if (onNext != null) "Next" else dismissText, onDismiss, onNext, initialFocusRequester,
            skipFocusRequester, target, arrowBelow, anchorBounds, arrowPosition, modifier,
        )
    }
}

// Dialog content of the first-use guide; arrowBelow places the card at the bottom of the screen.
@Composable
internal fun FirstUseGuideBody(
    title: String,
    message: String,
    nextLabel: String,
    onSkip: () -> Unit,
    onNext: (() -> Unit)?,
    initialFocusRequester: FocusRequester,
    skipFocusRequester: FocusRequester,
    targetRect: Rect,
    arrowBelow: Boolean,
    anchorBounds: MutableState<Rect?>,
    arrowPosition: MutableState<Offset?>,
    modifier: Modifier = Modifier,
) {
    // Null outside a dialog, in which case the layout is left unchanged.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        ?: (LocalView.current as? DialogWindowProvider)?.window
    DisposableEffect(window) {
        // Dialog windows otherwise wrap their content, so the full-screen Box and arrow would only
        // span the card. Nothing is restored on dispose.
        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        onDispose { }
    }
    // Focus is requested again whenever the title changes, so each step lands on the primary
    // button.
    LaunchedEffect(title) { initialFocusRequester.requestFocus() }
    // Recorded so the card's window position can be converted to this Box's coordinates.
    Box(modifier = modifier.fillMaxSize().onGloballyPositioned { anchorBounds.value = it.boundsInWindow() }, contentAlignment = Alignment.TopStart) {
        // Arrow from the card's centre to the highlighted target.
        Canvas(Modifier.fillMaxSize()) {
            // Stays null until the card and Box have both reported positions, so no arrow is drawn
            // before that.
            val start = arrowPosition.value ?: return@Canvas
            val width = 10.dp.toPx(); val path = Path()
            // The tip stops one head width off the target edge. With width 20 px and target bottom
            // 300, the tip sits at 320 and the base at 360.
            val end = Offset(targetRect.center.x, if (arrowBelow) targetRect.bottom + width else targetRect.top - width)
            drawLine(Color.White, start, end, strokeWidth = 2.dp.toPx())
            // With arrowBelow the card is under the target, so the head opens downward from a tip
            // pointing up.
            if (arrowBelow) { path.moveTo(end.x, end.y); path.lineTo(end.x - width, end.y + width * 2); path.lineTo(end.x + width, end.y + width * 2) }
            else { path.moveTo(end.x, end.y); path.lineTo(end.x - width, end.y - width * 2); path.lineTo(end.x + width, end.y - width * 2) }
            path.close(); drawPath(path, Color.White)
        }
        Column(
            modifier = Modifier
                .align(if (arrowBelow) Alignment.BottomCenter else Alignment.TopCenter)
                .padding(horizontal = 24.dp, vertical = 20.dp)
                .widthIn(max = 420.dp)
                .onGloballyPositioned { coordinates -> arrowPosition.value = anchorBounds.value?.let { root -> coordinates.boundsInWindow().center - root.topLeft } }
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF2F5FA))
                .padding(horizontal = 28.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, color = Color(0xFF202832), fontSize = 20.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            Text(message, color = Color(0xFF424B57), fontSize = 14.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Skip appears only when another step follows. On the last step the single button
                // calls onSkip.
                if (onNext != null) {
                    Button(
                        onClick = onSkip,
                        modifier = Modifier.focusRequester(skipFocusRequester).focusProperties { right = initialFocusRequester },
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD8DEE6), contentColor = Color(0xFF202832)),
                    ) { Text("Skip") }
                }
                Button(
                    onClick = onNext ?: onSkip,
                    modifier = Modifier.focusRequester(initialFocusRequester).focusProperties { if (onNext != null) left = skipFocusRequester },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF303B44), contentColor = Color.White),
                ) { Text(nextLabel) }
            }
        }
    }
}
