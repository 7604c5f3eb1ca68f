/*
 * Draws the profile side panel's body from values captured at construction, for use inside an
 * animated-visibility block. It stacks a header card from the profile state, an optional card for
 * an in-progress download and an optional action message, then gives the rest of the panel to
 * ProfileScreenScrollContentLambda under ProvideAppleTvScrollBehavior. The two MutableState flags
 * and the CoroutineScope are not read here; they pass straight through to the scroll content,
 * which shares them with the caller.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.ProfileUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the panel's inputs as constructor values so the composable body can later be invoked like
 * a lambda; ProfileScreenBoxLambda supplies maxHeight as its box height less a margin.
 */
internal class ProfileScreenAnimatedLambda(
    private val maxHeight: Dp,
    private val downloadItem: MovieDownloadItem?,
    private val uiState: State<ProfileUiState>,
    private val scrollState: ScrollState,
    private val sourceItems: List<Any>,
    private val sourceLabels: List<Any>,
    private val sectionItems: List<Any>,
    private val scope: CoroutineScope,
    private val onBack: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val focusState: MutableState<Boolean>,
) {
    /**
     * The AnimatedVisibilityScope parameter is named scope, so inside this body it shadows the
     * CoroutineScope property of the same name.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Width is fixed at 344dp but height is only capped, so the panel grows with its content
        // until it reaches maxHeight; background and border share one 24dp rounded shape so both
        // follow the same outline.
        Column(
            modifier = Modifier
                .width(344.dp)
                .heightIn(max = maxHeight)
                .background(screenBackground, RoundedCornerShape(24.dp))
                .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(24.dp))
                .padding(
                    start = 14.dp,
                    top = 12.dp,
                    end = 14.dp,
                    bottom = 4.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Reading uiState.value during composition makes any new ProfileUiState recompose this
            // body; the username goes in as fallbackName next to the profile, and
            // profileHeaderCard chooses between them.
            profileHeaderCard(
                profile = uiState.value.profile,
                fallbackName = uiState.value.username,
            )
            // A null download item removes the card entirely, and the smart cast lets the texts
            // below read the item's fields directly.
            if (downloadItem != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(4278914320L), RoundedCornerShape(16.dp))
                        .border(1.dp, Color.White.copy(alpha = 0.04f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = "Downloading now",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Long titles are cut to one ellipsized line, so the card never grows
                        // taller than one line here.
                        Text(
                            text = downloadItem.movieTitle,
                            color = primaryTextColor,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // For example, sourceNumber 2 and progressPercent 45 render as "Source 2 •
                        // 45%".
                        Text(
                            text = "Source ${downloadItem.sourceNumber} \u2022 ${downloadItem.progressPercent}%",
                            color = secondaryTextColor,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
            // takeIf turns a blank message into null, so a null, empty or whitespace-only message
            // hides the box below.
            val actionMessage = uiState.value.actionMessage?.takeIf { it.isNotBlank() }
            if (actionMessage != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(dividerColor, RoundedCornerShape(16.dp))
                        .border(1.dp, Color.White.copy(alpha = 0.04f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = actionMessage,
                        color = Color(4292403695L),
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                }
            }
            ProvideAppleTvScrollBehavior(
                scrollWhileFocused = 0.08f,
                0,
                content = {
                    ProfileScreenScrollContentLambda(
                        maxHeight = maxHeight,
                        scrollState = scrollState,
                        sourceItems = sourceItems,
                        sourceLabels = sourceLabels,
                        sectionItems = sectionItems,
                        scope = this@ProfileScreenAnimatedLambda.scope,
                        onBack = onBack,
                        expandedState = expandedState,
                        focusState = focusState,
                    )()
                },
            )
        }
    }
}
