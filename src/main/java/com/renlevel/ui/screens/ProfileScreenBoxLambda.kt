/*
 * Places the profile panel at the top end of a constrained box and slides it in and out from the
 * right edge, taking its height cap from the box's constraints. visibleState both switches the
 * AnimatedVisibility and is forwarded as the panel's focusState, while menuVisible becomes
 * expandedState, so the same two flags are shared down the whole chain.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.viewModels.ProfileUiState
import kotlinx.coroutines.CoroutineScope

internal class ProfileScreenBoxLambda(
    private val scrollState: ScrollState,
    private val visibleState: MutableState<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val uiState: State<ProfileUiState>,
    private val downloadItem: MovieDownloadItem?,
    private val sourceItems: List<Any>,
    private val sourceLabels: List<Any>,
    private val sectionItems: List<Any>,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Keeps 20dp clear below the panel; a box whose max height is 540dp gives a 520dp cap.
        val panelMaxHeight = scope.maxHeight - 20.dp
        // The offset lambda returns the panel's full width, so it starts one full width to the
        // right; the 240ms fade finishes before the 340ms slide.
        val enterTransition = fadeIn(animationSpec = tween(durationMillis = 240)) +
            slideInHorizontally(animationSpec = tween(durationMillis = 340)) { it }
        // Exit mirrors entry but runs faster, sliding out by the full width to the right over
        // 300ms.
        val exitTransition = fadeOut(animationSpec = tween(durationMillis = 200)) +
            slideOutHorizontally(animationSpec = tween(durationMillis = 300)) { it }
        // align needs a BoxScope receiver, and here the box scope arrives as a parameter, so
        // with(scope) brings it into reach; inside the content lambda, this is the
        // AnimatedVisibilityScope handed to the panel.
        AnimatedVisibility(
            visible = visibleState.value,
            modifier = with(scope) { Modifier.align(Alignment.TopEnd) },
            enter = enterTransition,
            exit = exitTransition,
            content = {
                ProfileScreenAnimatedLambda(
                    maxHeight = panelMaxHeight,
                    downloadItem = downloadItem,
                    uiState = uiState,
                    scrollState = scrollState,
                    sourceItems = sourceItems,
                    sourceLabels = sourceLabels,
                    sectionItems = sectionItems,
                    scope = this@ProfileScreenBoxLambda.scope,
                    onBack = onBack,
                    expandedState = menuVisible,
                    focusState = visibleState,
                )(this)
            },
        )
    }
}
