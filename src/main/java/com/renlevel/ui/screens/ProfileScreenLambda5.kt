/*
 * Builds the full-screen backdrop for the profile panel: a tinted, padded BoxWithConstraints that
 * sees key events before its focused children do and passes its constraints to
 * ProfileScreenBoxLambda. The caller owns showState and focusState, which go both to the key
 * handler and to the panel chain.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.viewModels.ProfileUiState
import kotlinx.coroutines.CoroutineScope

internal class ProfileScreenLambda5(
    private val scrollState: ScrollState,
    private val showState: MutableState<Boolean>,
    private val focusState: MutableState<Boolean>,
    private val uiState: State<ProfileUiState>,
    private val downloadItem: MovieDownloadItem?,
    private val sourceItems: List<Any>,
    private val sourceLabels: List<Any>,
    private val sectionItems: List<Any>,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        // Background comes before padding, so the tint covers the whole screen and only the
        // content is inset; onPreviewKeyEvent runs before the handlers of focused children.
        val modifier = Modifier
            .fillMaxSize()
            .background(Color(2047281938))
            .onPreviewKeyEvent(
                remember(scope, onBack) {
                    ProfileScreenKeyEventLambda(scope, showState, focusState, onBack)
                },
            )
            .padding(start = 18.dp, top = 10.dp, end = 14.dp, bottom = 10.dp)
        // BoxWithConstraints exposes the max height that ProfileScreenBoxLambda turns into the
        // panel's height cap.
        BoxWithConstraints(modifier = modifier) {
            ProfileScreenBoxLambda(
                scrollState = scrollState,
                visibleState = focusState,
                menuVisible = showState,
                uiState = uiState,
                downloadItem = downloadItem,
                sourceItems = sourceItems,
                sourceLabels = sourceLabels,
                sectionItems = sectionItems,
                onBack = onBack,
                scope = scope,
            )(this)
        }
    }
}
