/*
 * Fills a caller's ColumnScope with a bold heading, a grey description, a section label, four
 * highlighted bullet rows and one centered button. The button carries the supplied FocusRequester,
 * so callers can move focus to it. Its preview key events first go through a handler built from
 * onClick, and a normal click also calls onClick.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

import com.renlevel.theme.AppTextStyles

/**
 * An instance holds the focus target and the click action. Because invoke is an operator taking a
 * ColumnScope, the instance can be called like a column content lambda.
 */
class InfoDialogContentLambda(
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only the font family is taken from AppTextStyles.body. Each Text sets its own size,
        // weight and colour.
        val textStyle = AppTextStyles.body
        Text(
            text = "\uD83D\uDD75\uFE0F\u200D\u2642\uFE0F Go Completely Invisible",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = textStyle.fontFamily
        )
        // The spacers use 10, 16, 10 and 22 dp gaps to separate the heading, description, label,
        // bullets and button.
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "Don't let ISPs or third parties spy on your browsing habits. Upgrade to our ultra-secure premium privacy add-on and browse with 100% peace of mind.",
            color = Color(0xFFB0BEC5),
            fontSize = 12.sp,
            fontFamily = textStyle.fontFamily
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "Our Ironclad Privacy Stack:",
            color = Color(0xFFCFD8DC),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = textStyle.fontFamily
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The nested Column gives the bullets a fixed 8 dp gap between them and keeps them
        // left-aligned, even though the button below is centered.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            InfoBullet(highlight = "Enforced TLS 1.2/1.3 & HTTPS", rest = " encryption in transit.")
            InfoBullet(highlight = "HSTS Enabled", rest = " to block connection hijacking.")
            InfoBullet(highlight = "Secure Certificate Validation", rest = " via trusted CA chains.")
            InfoBullet(
                highlight = "Instant IP Anonymization",
                rest = " (hashing/truncation) so your real location is never stored."
            )
        }
        Spacer(modifier = Modifier.height(22.dp))
        val colors = ButtonDefaults.colors(
            containerColor = Color(0xFF2D3848),
            contentColor = Color(0xFFCFD8DC),
            focusedContainerColor = Color(0xFF5CA9FF),
            focusedContentColor = Color.White
        )
        // Modifier.align for horizontal centering exists only inside ColumnScope, so it is reached
        // through the passed scope. The focusRequester is chained after it so the same modifier
        // both centers the button and makes it focusable on request.
        val alignedModifier = with(scope) { Modifier.align(Alignment.CenterHorizontally) }.focusRequester(focusRequester)
        // Keyed on onClick, so recompositions reuse one handler instance and build a new one only
        // when a different onClick is passed.
        val keyHandler = remember(onClick) { NoSubscriptionKeyHandlerForClick(onClick) }
        // onPreviewKeyEvent runs the handler before the Button's own key handling. A true result
        // stops the event there.
        val buttonModifier = alignedModifier.onPreviewKeyEvent(keyHandler)
        Button(
            onClick = onClick,
            modifier = buttonModifier,
            colors = colors,
            content = { ButtonLabel() }
        )
    }
}
