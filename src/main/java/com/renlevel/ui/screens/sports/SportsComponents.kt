package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Colours the sports pieces name; the same palette as SportsScreen's background, surface and accent.
internal val SportsAccent = Color(0xFF8DEDC5)
internal val SportsSurface = Color(0xFF172333)
internal val SportsScrim = Color(0xFF0B1019)
internal val SportsPrimary = Color(0xFF5A6B80)
internal val SportsAccentColor = SportsAccent
internal val SportsPanelColor = SportsSurface
internal val AccentColor = SportsAccent
internal val PanelColor = SportsSurface
internal val sportsCardColor = SportsSurface
internal val sportsMutedColor = Color(0xFF9AA8B8)

/** The two side panels of the sports player. */
enum class SportsPlaybackPanel { Channels, Streams }

/** SportsAction under the name and argument names the dialogs and panels use. */
@Composable
fun SportsButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    focusScale: Float = 1.05f,
    widthFraction: Float? = null,
) = SportsAction(label, widthFraction?.let { modifier.fillMaxWidth(it) } ?: modifier, enabled, onClick, focusScale)

@Composable
fun SportsChip(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    focusScale: Float = 1.05f,
) = SportsAction(text, modifier, enabled, onClick, focusScale)

@Composable
fun SportsStatusText(text: String) = Text(text, color = sportsMutedColor, fontSize = 13.sp)

internal val subtitleColor = Color.LightGray
internal val playIconColor = SportsAccent

/** How many more streams each "Show more streams" press reveals. */
internal const val SportsStreamFooterTagOffset = 5

/** SportsAction with an optional leading icon, a text scale and an opacity. */
@Composable
fun SportsActionButton(
    label: String = "",
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    alpha: Float = 1f,
    title: String = label,
    fontScale: Float = 1f,
    leadingContent: (@Composable () -> Unit)? = null,
) = SportsAction(title, modifier.alpha(alpha), enabled, onClick) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        leadingContent?.invoke()
        Text(title, color = if (enabled) Color.White else Color.Gray, fontSize = 14.sp * fontScale)
    }
}

@Composable
fun SportsFollowChip(label: String, modifier: Modifier = Modifier, onClick: () -> Unit, scale: Float = 1.05f) =
    SportsAction(label, modifier, onClick = onClick, scale = scale)

@Composable
fun SportsText(text: String) = Text(text, color = Color.LightGray, fontSize = 14.sp)

@Composable
fun SportsMessageText(text: String) = Text(text, color = Color.LightGray, fontSize = 14.sp)

@Composable
fun EmptyMessage(text: String) = Text(text, modifier = Modifier.padding(vertical = 6.dp), color = Color.LightGray, fontSize = 14.sp)

@Composable
internal fun sectionTitle(title: String) = Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)

@Composable
fun BroadcasterLogo(url: String?, modifier: Modifier, scale: ContentScale) = SportsImage(url, modifier, scale)

@Composable
fun SportsTeamBadge(badge: String?, modifier: Modifier, contentScale: ContentScale) = SportsImage(badge, modifier, contentScale)

@Composable
fun Modifier.sportsClickable(enabled: Boolean, onClick: () -> Unit): Modifier = sportsFocusable(enabled = enabled, onClick = onClick)

@Composable
fun Modifier.sportsOptionSelectable(selected: Boolean, onClick: () -> Unit, scale: Float = 1.05f): Modifier =
    semantics { this.selected = selected }.sportsFocusable(enabled = true, onClick = onClick, scale = scale)

@Composable
fun Modifier.sportsFollowRowFocus(selected: Boolean, onClick: () -> Unit, scale: Float = 1.05f): Modifier =
    sportsOptionSelectable(selected, onClick, scale)

internal fun requestFocusSafely(requester: FocusRequester): Boolean = requester.requestFocusSafely()

/** True once for a pending keyboard request, which it clears. */
internal fun consumeKeyboardRequest(requested: MutableState<Boolean>): Boolean {
    if (!requested.value) return false
    requested.value = false
    return true
}

/** One SportsPlaybackOptionItem row per option of a player side panel. */
internal fun LazyListScope.sportsPlaybackOptionsItems(
    options: ArrayList<String>,
    selectedIndex: Int,
    focusRequester: FocusRequester,
    onSelect: (Int) -> Unit,
) = items(options.size) { index -> SportsPlaybackOptionItem(options, selectedIndex, options, focusRequester, onSelect)(this, index) }

/**
 * Collapses the expanded broadcast of the match dialog, then scrolls back to its row and focuses
 * it. The rows below it (its streams) go away with it, so the row index is its place among the
 * event's broadcasts.
 */
internal fun collapseExpandedBroadcast(
    uiState: SportsUiState,
    viewModel: SportsViewModel,
    scope: CoroutineScope,
    listState: LazyListState,
    streams: List<SportsStreamOption>,
    focusRequesters: Map<String, FocusRequester>,
) {
    val label = uiState.expandedBroadcast?.label ?: return
    viewModel.collapseBroadcast()
    scope.launch {
        SportsMatchDialogCollapse(listState, uiState.detailEvent?.approvedBroadcasts.orEmpty(), focusRequesters, label)
    }
}

/** Expands a broadcast of the match dialog (loading its streams) and scrolls its row into view. */
internal fun expandBroadcast(
    broadcast: SportsBroadcast,
    uiState: SportsUiState,
    viewModel: SportsViewModel,
    scope: CoroutineScope,
    listState: LazyListState,
) {
    viewModel.expandBroadcast(broadcast)
    val index = uiState.detailEvent?.approvedBroadcasts.orEmpty().indexOf(broadcast)
    if (index >= 0) scope.launch { listState.animateScrollToItem(index) }
}
