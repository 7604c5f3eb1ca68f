/*
 * Renders the subscription-required dialog body: a title, a message and a centered row of one or
 * two buttons, with D-pad focus moved between them through two FocusRequesters owned by the
 * caller. The first button and Back both run primaryAction. The second button exists only when
 * secondaryAction is non-null, and it runs secondaryAction and then primaryAction, so subscribing
 * also dismisses the dialog. Nothing here requests initial focus, so the caller must focus
 * primaryFocusRequester itself.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

/** Body of the "Subscription Required" dialog card; the second button is shown only when [secondaryAction] is set. */
@Composable
internal fun ColumnScope.NoSubscriptionDialogContentSlot(
    primaryFocusRequester: FocusRequester,
    secondaryFocusRequester: FocusRequester,
    primaryAction: () -> Unit,
    secondaryAction: (() -> Unit)?,
) {
    Text(
        text = "Subscription Required",
        color = Color(0xFFEF4444),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppTextStyles.dialogText.fontFamily,
    )
    Spacer(Modifier.height(10.dp))
    Text(
        text = "Please subscribe to add-on: Privacy Mode Add-on",
        color = Color(0xFFCFD8DC),
        fontSize = 13.sp,
        fontFamily = AppTextStyles.dialogText.fontFamily,
    )
    Spacer(Modifier.height(22.dp))
    // Modifier.align(Alignment.CenterHorizontally) is only available in ColumnScope, which is why
    // this function is a ColumnScope extension.
    Row(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val primaryColors = ButtonDefaults.colors(
            containerColor = Color(0xFF2D3848),
            contentColor = Color(0xFFCFD8DC),
            focusedContainerColor = Color.White,
            focusedContentColor = Color(0xFF11161C),
        )
        // Right moves focus to the second button when it exists; Back runs the primary action.
        val primaryKeyHandler = remember(primaryAction, secondaryAction) {
            { event: KeyEvent ->
                if (event.type != KeyEventType.KeyDown) {
                    // Only KeyDown is acted on, and KeyUp returns false, so a press is not handled
                    // twice.
                    false
                } else if (event.key == Key.DirectionRight && secondaryAction != null) {
                    // The secondaryAction null check matters because the second button, and the
                    // node this requester is attached to, are composed under the same condition.
                    secondaryFocusRequester.requestFocus()
                    true
                } else if (event.key == Key.Back) {
                    primaryAction()
                    true
                } else {
                    // Other keys, including Left and Center, fall through to the Button's own
                    // handling, where Center triggers onClick.
                    false
                }
            }
        }
        Button(
            onClick = primaryAction,
            modifier = Modifier
                .focusRequester(primaryFocusRequester)
                .onPreviewKeyEvent(primaryKeyHandler),
            colors = primaryColors,
        ) {
            Text("Close")
        }
        // Both the secondary button and its use of secondaryFocusRequester exist only inside this
        // branch.
        if (secondaryAction != null) {
            val secondaryColors = ButtonDefaults.colors(
                containerColor = Color(0xFF2D3848),
                contentColor = Color(0xFFCFD8DC),
                focusedContainerColor = Color.White,
                focusedContentColor = Color(0xFF11161C),
            )
            // Left moves focus back to the first button; Back runs the primary action.
            val secondaryKeyHandler = remember(secondaryAction, primaryAction) {
                { event: KeyEvent ->
                    if (event.type != KeyEventType.KeyDown) {
                        false
                    } else if (event.key == Key.DirectionLeft) {
                        // Left always returns focus to the first button, which is composed
                        // whenever this one is.
                        primaryFocusRequester.requestFocus()
                        true
                    } else if (event.key == Key.Back) {
                        // Back on either button closes through primaryAction, not secondaryAction.
                        primaryAction()
                        true
                    } else {
                        false
                    }
                }
            }
            val secondaryModifier = Modifier
                .focusRequester(secondaryFocusRequester)
                .onPreviewKeyEvent(secondaryKeyHandler)
            // The order is fixed: secondaryAction runs first and primaryAction second. For
            // example, pressing Subscribe starts the subscription flow and then closes this
            // dialog.
            val secondaryClick = remember(secondaryAction, primaryAction) {
                {
                    secondaryAction()
                    primaryAction()
                }
            }
            Button(
                onClick = secondaryClick,
                modifier = secondaryModifier,
                colors = secondaryColors,
            ) {
                Text("Subscribe")
            }
        }
    }
}
