/*
 * Renders a full-width button that expands or collapses the manual entry section by flipping one
 * shared boolean state. The label sits on the left and an arrow on the right. The arrow's
 * direction and its accessibility text both follow that same state, so they stay in step with the
 * section.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.renlevel.ui.components.playTickOnFocus

internal class SmbManualEntryItemLambda(
    private val manualEntryExpanded: MutableState<Boolean>
) {
    /**
     * The click lambda is remembered with the state holder itself as its key. It is rebuilt only
     * when a different MutableState is passed in, and ordinary value changes reuse the same
     * lambda.
     */
    @Composable
    fun invoke(receiver: LazyItemScope) {
        // Toggles the manual entry section open or closed
        Button(modifier = Modifier.fillMaxWidth().playTickOnFocus(), colors = ButtonDefaults.colors(Color(4280563789), Color.White, Color.White, Color(4279771960)), scale = ButtonDefaults.scale(focusedScale = 1.04f), onClick = remember(manualEntryExpanded) { { manualEntryExpanded.value = !manualEntryExpanded.value } }) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(text = "Manual Entry", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    // When expanded, it shows an up arrow with "Collapse manual entry". When
                    // collapsed, it shows a down arrow with "Expand manual entry".
                    Icon(painter = painterResource((if (manualEntryExpanded.value) android.R.drawable.arrow_up_float else android.R.drawable.arrow_down_float)), contentDescription = (if (manualEntryExpanded.value) "Collapse manual entry" else "Expand manual entry"), tint = Color.White)
                    }
            }
    }
}
