/*
 * Shows the success state inside the caller's column: a green headline, the full security feature
 * list, and a centered button below it. Every row is drawn as completed, whatever progress the
 * connecting screen had shown. The button is tied to the caller's focus requester, so a focus
 * request on that requester lands on the button. It runs onClick on a normal click and also on
 * center or enter key up through infoKeyHandler.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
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

@Composable
internal fun ColumnScope.ConnectedSuccessContent(
    focusRequester: FocusRequester,
    onClick: () -> Unit,
) {
    Text(
        text = "Connected successfully!",
        color = Color(0xFF4ADE80),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppTextStyles.body.fontFamily,
    )

    Spacer(Modifier.height(16.dp))

    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each row gets completed = true. The connecting screen instead decides per row from
        // activeCount.
        SecurityFeatures.forEach { feature ->
            SecurityStepRow(
                label = feature,
                completed = true,
            )
        }
    }

    Spacer(Modifier.height(22.dp))

    // The preview handler sees key events before the button does, and it consumes both key down
    // and key up of center and enter. So those keys fire onClick only through the handler.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.colors(
            containerColor = Color(0xFF22C55E),
            contentColor = Color(0xFF052E0A),
            focusedContainerColor = Color(0xFF4ADE80),
            focusedContentColor = Color(0xFF052E0A),
        ),
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .focusRequester(focusRequester)
            .onPreviewKeyEvent(infoKeyHandler(onClick = onClick)),
    ) {
        ButtonLabel()
    }
}
