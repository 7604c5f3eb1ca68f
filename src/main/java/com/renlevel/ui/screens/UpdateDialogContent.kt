/*
 * Draws an update dialog for a TV screen from a single UpdateUiState, which decides both the
 * status text and the buttons. A dimmed full-screen Box centers a fixed-width card. Inside the
 * card, a when over the state renders one status block: checking text, version info, a progress
 * bar, an error, or a ready message. The button row below works out a force flag, the primary
 * action and its label, and whether CANCEL appears. The class keeps no state of its own and only
 * forwards clicks to the caller's lambdas. The caller supplies the focus requesters, and this code
 * attaches them to the buttons and links them.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.renlevel.viewModels.UpdateUiState

/**
 * Every value comes from the constructor and none can change, so showing a different UpdateUiState
 * needs a new instance.
 */
internal class UpdateDialogContent(
    private val state: UpdateUiState,
    private val onInstall: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSkip: () -> Unit,
    private val primaryFocusRequester: FocusRequester,
    private val onCancel: () -> Unit,
    private val secondaryFocusRequester: FocusRequester
) {
    /**
     * As an invoke operator, an instance is drawn by calling it like a function, for example
     * content(), from inside another composable.
     */
    @Composable
    operator fun invoke() {
        BackHandler(enabled = false, onBack = {})
        // The translucent black layer fills the whole screen behind the card, and Alignment.Center
        // places the card in the middle.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x99000000))
                .onPreviewKeyEvent { false },
            contentAlignment = Alignment.Center
        ) {
            // The card is fixed at 420dp wide. After 18dp of padding on each side, its children
            // get 384dp of width, and the progress track below fills all of it.
            Column(
                modifier = Modifier
                    .width(420.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFF1E2329))
                    .padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Update Available",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                // Exactly one status block is drawn for each listed state. Any other state falls
                // to else and shows only the title and the buttons.
                when (state) {
                    is UpdateUiState.Checking -> Text(
                        text = "Checking for updates...",
                        color = Color(0xFFB6C2CF),
                        fontSize = 13.sp
                    )
                    is UpdateUiState.Available -> {
                        val info = state.info
                        Text(
                            text = "New version ${info.versionName} (${info.versionCode}) is available.",
                            color = Color(0xFFB6C2CF),
                            fontSize = 13.sp
                        )
                        // This warning line appears only in Available when the info marks the
                        // update as forced. Other forced states show no such line.
                        if (info.forceUpdate) {
                            Spacer(modifier = Modifier.height(6.dp))
                            Text(
                                text = "This update is required to continue.",
                                color = Color(0xFFFFB020),
                                fontSize = 12.sp
                            )
                        }
                    }
                    is UpdateUiState.Downloading -> {
                        Text(
                            text = state.status,
                            color = Color(0xFFB6C2CF),
                            fontSize = 13.sp
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Progress bar: track with a filled portion sized by the download progress
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(6.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color(0xFF2B3138))
                        ) {
                            // The fraction is clamped to 0..1. For example, progress 0.42 fills
                            // about 161dp of the 384dp track, 1.3 fills the whole track, and a
                            // negative value leaves it empty.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(state.progress.coerceIn(0f, 1f))
                                    .background(Color(0xFF2DD4BF))
                            )
                        }
                    }
                    is UpdateUiState.Error -> Text(
                        text = state.message,
                        color = Color(0xFFFF8A8A),
                        fontSize = 13.sp
                    )
                    is UpdateUiState.ReadyToInstall -> Text(
                        text = "Download complete. Ready to install.",
                        color = Color(0xFFB6C2CF),
                        fontSize = 13.sp
                    )
                    else -> {}
                }

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Checking counts as forced, so CANCEL never appears while checking.
                    // Downloading, ReadyToInstall and Error each carry their own force flag, and
                    // any other state counts as not forced.
                    val forceUpdate = when (state) {
                        is UpdateUiState.Checking -> true
                        is UpdateUiState.Available -> state.info.forceUpdate
                        is UpdateUiState.Downloading -> state.force
                        is UpdateUiState.ReadyToInstall -> state.force
                        is UpdateUiState.Error -> state.force
                        else -> false
                    }
                    val isDownloading = state is UpdateUiState.Downloading
                    val isReadyToInstall = state is UpdateUiState.ReadyToInstall
                    val primaryAction = when {
                        isReadyToInstall -> onInstall
                        state is UpdateUiState.Error -> onRetry
                        else -> onSkip
                    }
                    // The secondary button is only offered when the update can be postponed
                    val showSecondaryButton =
                        !forceUpdate && !isDownloading && !isReadyToInstall && state !is UpdateUiState.Checking
                    // Worked cases: Available with force false shows CANCEL and an enabled primary
                    // button. Error with force true shows only an enabled RETRY. Downloading shows
                    // a single disabled button.
                    val primaryEnabled = !isDownloading && state !is UpdateUiState.Checking
                    Button(
                        onClick = primaryAction,
                        modifier = Modifier
                            .focusRequester(primaryFocusRequester)
                            .focusProperties {
                                // The Right link is set only when CANCEL is composed, because
                                // secondaryFocusRequester is attached to nothing otherwise.
                                if (showSecondaryButton) right = secondaryFocusRequester
                            },
                        enabled = primaryEnabled,
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF2B3138),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(0xFF182338)
                        )
                    ) {
                        // Checking, Available and Downloading all fall to UPDATE. In Checking and
                        // Downloading, that label sits on a disabled button.
                        val primaryLabel = when (state) {
                            is UpdateUiState.ReadyToInstall -> "INSTALL"
                            is UpdateUiState.Error -> "RETRY"
                            else -> "UPDATE"
                        }
                        Text(text = primaryLabel)
                    }

                    // CANCEL is composed only when showSecondaryButton is true. It calls onCancel
                    // and never the primary action.
                    if (showSecondaryButton) {
                        Spacer(modifier = Modifier.width(10.dp))
                        Button(
                            onClick = onCancel,
                            modifier = Modifier
                                .focusRequester(secondaryFocusRequester)
                                .focusProperties {
                                    // Left points back to the primary button and pairs with the
                                    // Right link above, so D-pad focus moves both ways between the
                                    // two buttons.
                                    left = primaryFocusRequester
                                },
                            colors = ButtonDefaults.colors(
                                containerColor = Color(0xFF2B3138),
                                contentColor = Color.White,
                                focusedContainerColor = Color.White,
                                focusedContentColor = Color(0xFF182338)
                            )
                        ) {
                            Text("CANCEL")
                        }
                    }
                }
            }
        }

    }
}
