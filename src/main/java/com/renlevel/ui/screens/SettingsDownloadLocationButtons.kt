/*
 * Draws the panel for a saved SMB download location: a title, the share path built from the
 * config, and a row of three equal-width buttons labelled Test, Edit and Remove. Test and Remove
 * each run a DownloadLocationAction built from the shared prefs, scope, context and browseState.
 * Edit runs a ToggleStateAction over browseState and pickerState. The two MutableState holders
 * come from the caller, so the buttons act on state owned outside this class.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbLocationConfig
import com.renlevel.ui.components.playTickOnFocus
import kotlinx.coroutines.CoroutineScope
import kotlin.text.isBlank

internal class SettingsDownloadLocationButtons(
    private val smbConfig: SmbLocationConfig,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val location: ActiveDownloadLocation,
    private val browseState: MutableState<Boolean>,
    private val pickerState: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // SMB config panel.
        Column(
            modifier = Modifier
                .width(560.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFF101A27))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = "SMB Network Share",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Joins server and share with a slash and adds the folder only when it is not blank.
            // For example, nas, media and tv give nas/media/tv, while an empty or whitespace-only
            // folder gives nas/media.
            Text(
                text = smbConfig.serverAddress + "/" + smbConfig.shareName +
                    (if (smbConfig.folderPath.isBlank()) "" else "/" + smbConfig.folderPath),
                color = Color(0xFFD0DCE8),
                fontSize = 12.sp,
            )
            // Each button has weight(1f), so the three split the row width evenly after the 8 dp
            // gaps. When focused, a button grows to 1.03 scale and switches to a white container
            // with dark text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // remember keeps one action object across recompositions and builds a new one only
                // when smbConfig, scope, prefs or context changes.
                Button(
                    onClick = remember(smbConfig, scope, prefs, context) {
                        DownloadLocationAction(smbConfig, scope, context, prefs, browseState)
                    },
                    modifier = Modifier.weight(1f).playTickOnFocus(3, false),
                    scale = ButtonDefaults.scale(focusedScale = 1.03f),
                    colors = ButtonDefaults.colors(
                        containerColor = Color(0xFF2E5B45),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338),
                    ),
                ) { Text("Test") }
                // With no keys, this action is built on first composition and reused for as long
                // as the button stays in the composition.
                Button(
                    onClick = remember { ToggleStateAction(browseState, pickerState, 9) },
                    modifier = Modifier.weight(1f).playTickOnFocus(3, false),
                    scale = ButtonDefaults.scale(focusedScale = 1.03f),
                    colors = ButtonDefaults.colors(
                        containerColor = Color(0xFF3D4E63),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338),
                    ),
                ) { Text("Edit") }
                // Remove builds its DownloadLocationAction from the active location rather than
                // the SMB config. It is rebuilt when scope, prefs, location or context changes.
                Button(
                    onClick = remember(scope, prefs, location, context) {
                        DownloadLocationAction(scope, context, prefs, location, browseState, 4)
                    },
                    modifier = Modifier.weight(1f).playTickOnFocus(3, false),
                    scale = ButtonDefaults.scale(focusedScale = 1.03f),
                    colors = ButtonDefaults.colors(
                        containerColor = Color(0xFF6B3A3A),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338),
                    ),
                ) { Text("Remove") }
            }
        }
    }
}
