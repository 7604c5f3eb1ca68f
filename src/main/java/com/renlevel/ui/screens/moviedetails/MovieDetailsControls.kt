/*
 * Builds the Compose controls for a TV movie details screen: pill-shaped buttons and tabs, a table
 * of playable sources with per-row Play and download actions, and the row of tabs above it. Each
 * clickable control keeps one MutableInteractionSource that both focusable and clickable report
 * into, and the focus and press states collected from it are passed to MdPillVisual to choose
 * colors. TabsRow and SourceTab link controls through FocusRequesters so that D-pad moves follow
 * the visual layout. Within the table, up and down move between the Play buttons of adjacent rows
 * or between their action buttons. Up from the first row goes to the tab row, and down from the
 * last row goes to the content below. Each source's download entry picks both the label of its
 * action button and the callback that button runs.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.data.downloads.MovieDownloadStatus
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.components.ShimmerBox

import java.util.Locale

/**
 * A pill button for D-pad use: the focus and press state of the shared interaction source drive
 * the look, and confirm keys are handled before the clickable sees them.
 */
@Composable
fun MdPillButton(
  modifier: Modifier = Modifier,
  strong: Boolean = false,
  text: String,
  onClick: () -> Unit,
) {
  // remember keeps one source across recompositions, so focused and pressed always reflect this
  // button's own focusable and clickable.
  val interaction = remember { MutableInteractionSource() }
  val focused by interaction.collectIsFocusedAsState()
  val pressed by interaction.collectIsPressedAsState()

  Box(
    modifier = modifier
      .playTickOnFocus()
      .focusable(interactionSource = interaction)
      .onPreviewKeyEvent { event ->
        // Confirm keys trigger the click directly.
        if (event.type == KeyEventType.KeyUp &&
          (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter)
        ) {
          // Returning true marks the key-up as consumed; key-downs and all other keys return false
          // and continue down the chain, so D-pad moves still reach focus navigation.
          onClick()
          true
        } else {
          false
        }
      }
      .clickable(
        interactionSource = interaction,
        indication = null,
        role = Role.Button,
        onClick = onClick,
      ),
    contentAlignment = Alignment.Center,
  ) {
    MdPillVisual(
      text = text,
      selected = false,
      focused = focused,
      pressed = pressed,
      bordered = true,
      strong = strong,
    )
  }
}

/**
 * Colors follow a fixed precedence of pressed, then focused, then selected, then idle. For
 * example, a tab that is both selected and focused gets the focused background, E9EAF0.
 */
@Composable
fun MdPillVisual(
  text: String,
  selected: Boolean,
  focused: Boolean,
  pressed: Boolean,
  modifier: Modifier = Modifier,
  bordered: Boolean = true,
  strong: Boolean = false,
) {
  val backgroundColor = when {
    pressed -> Color(0xFFD4D8E2)
    focused -> Color(0xFFE9EAF0)
    selected -> Color.White
    else -> Color(0xFF0B0D10)
  }
  // Content turns dark on any active state, so it stays readable on the light active backgrounds.
  val highlighted = selected || focused || pressed
  val contentColor = if (highlighted) Color(0xFF1D212A) else Color(0xFFC5CED9)
  // Any active state gets the highlight border, so bordered only matters while idle; an idle pill
  // with bordered false gets a transparent border.
  val borderColor = if (pressed || focused || selected) {
    Color(0xFFADB4C1)
  } else if (bordered) {
    Color(0xFF646F80)
  } else {
    Color.Transparent
  }
  // The width is derived from the color, so a transparent border also takes no width.
  val borderWidth = if (borderColor == Color.Transparent) 0.dp else 1.dp
  Row(
    modifier = modifier
      .height(40.dp)
      .background(backgroundColor, RoundedCornerShape(999.dp))
      .border(borderWidth, borderColor, RoundedCornerShape(999.dp))
      .padding(horizontal = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The strong flag only adds a 2dp leading spacer; with the 6dp spacing of the Row, this shifts
    // the label right by 8dp in total.
    if (strong) Spacer(modifier = Modifier.width(2.dp))
    Text(
      text = text,
      color = contentColor,
      fontSize = 11.sp,
      fontWeight = AppTextStyles.ButtonLabel.fontWeight,
      fontFamily = AppTextStyles.ButtonLabel.fontFamily,
      letterSpacing = AppTextStyles.ButtonLabel.letterSpacing,
      maxLines = 1,
    )
  }
}

/**
 * A tab pill whose focus moves are set explicitly; gaining focus also reports to onFocus, so
 * moving onto a tab can act on it without a click.
 */
@Composable
fun MdTabButton(
  text: String,
  selected: Boolean,
  requester: FocusRequester,
  downRequester: FocusRequester,
  leftRequester: FocusRequester? = null,
  rightRequester: FocusRequester? = null,
  isFirst: Boolean = false,
  isLast: Boolean,
  onFocus: () -> Unit,
  onClick: () -> Unit,
) {
  val interaction = remember { MutableInteractionSource() }
  val focused by interaction.collectIsFocusedAsState()
  val pressed by interaction.collectIsPressedAsState()

  Box(
    modifier = Modifier
      .focusRequester(requester)
      .playTickOnFocus()
      .focusProperties {
        // Down always goes to the given requester, whatever the tab's position.
        down = downRequester
        // The outermost tabs stop horizontal focus from leaving the row.
        left = leftRequester ?: if (isFirst) FocusRequester.Cancel else FocusRequester.Default
        right = rightRequester ?: if (isLast) FocusRequester.Cancel else FocusRequester.Default
      }
      .onFocusChanged {
        // This fires on every focus gain, including focus returning from the content below, so the
        // tab's onFocus work runs each time.
        if (it.isFocused) onFocus()
      }
      .focusable(interactionSource = interaction)
      .clickable(
        interactionSource = interaction,
        indication = null,
        role = Role.Button,
        onClick = onClick,
      ),
    contentAlignment = Alignment.TopStart,
  ) {
    MdPillVisual(
      text = text,
      selected = selected,
      focused = focused,
      pressed = pressed,
    )
  }
}

@Composable
fun SourceHeaderText(text: String, modifier: Modifier) {
  Text(
    text = text,
    modifier = modifier,
    color = Color(0xFFD9E2EE),
    fontSize = 10.sp,
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
  )
}

@Composable
fun SourceMetadataBadge(text: String) {
  // No badge is mapped to an icon, so every badge is shown as text.
  val iconRes: Int? = remember(text) { null }
  Box(
    modifier = Modifier
      .background(Color(0xFF162233), RoundedCornerShape(999.dp))
      .border(1.dp, Color(0xFF31445D), RoundedCornerShape(999.dp))
      .padding(horizontal = if (iconRes == null) 7.dp else 5.dp, vertical = 3.dp),
    contentAlignment = Alignment.Center,
  ) {
    if (iconRes != null) {
      Image(
        painter = painterResource(id = iconRes),
        contentDescription = text,
        modifier = Modifier.height(14.dp),
      )
    } else {
      Text(
        text = text,
        color = Color(0xFFE7EEF7),
        fontSize = 8.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
    }
  }
}

@Composable
fun SourceMetadataBadges(badges: List<String>, modifier: Modifier) {
  // An empty list emits no Row at all, so its top padding adds no height under the source name.
  if (badges.isEmpty()) return
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(5.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // At most six badges are shown; any further badges are dropped without a marker.
    badges.take(6).forEach { badge ->
      SourceMetadataBadge(text = badge)
    }
  }
}

/**
 * Has three states: loading, no sources, and the source list. In the first two, the placeholder
 * itself carries firstPlayRequester and is focusable, so a focus request aimed at the first Play
 * button still lands, and up leads back to the tabs.
 */
@Composable
fun SourceTab(
  sources: List<MovieSourceUi>,
  downloadStates: Map<String, MovieDownloadItem>,
  isLoading: Boolean,
  firstPlayRequester: FocusRequester,
  upTabRequester: FocusRequester,
  leftTabRequester: FocusRequester,
  downContentRequester: FocusRequester,
  onFirstRowFocused: (() -> Unit)?,
  onPlay: (MovieSourceUi) -> Unit,
  onDownload: (MovieSourceUi) -> Unit,
  onCancelDownload: (MovieSourceUi) -> Unit,
  onOpenOffline: (MovieSourceUi, MovieDownloadItem) -> Unit,
) {
  if (isLoading) {
    Column(
      modifier = Modifier
        .focusRequester(firstPlayRequester)
        .focusProperties {
          up = upTabRequester
        }
        .focusable(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Spacer(modifier = Modifier.height(10.dp))
      SourceTableHeader()
      Spacer(modifier = Modifier.height(10.dp))
      Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // Three 44dp shimmer rows stand in for the rows of the table while loading.
        repeat(3) {
          ShimmerBox(
            width = 700.dp,
            height = 44.dp,
            cornerRadius = 8.dp,
          )
        }
      }
    }
    return
  }

  if (sources.isEmpty()) {
    Text(
      text = "No sources available",
      modifier = Modifier
        .focusRequester(firstPlayRequester)
        .focusProperties {
          up = upTabRequester
        }
        .focusable(),
      color = Color(0xFFCFD7E1),
      fontSize = 11.sp,
    )
    return
  }

  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Spacer(modifier = Modifier.height(10.dp))
    SourceTableHeader()
    Spacer(modifier = Modifier.height(10.dp))
    // The requesters are keyed on the count only, so they are rebuilt when the number of sources
    // changes and reused when a new list has the same length.
    val playRequesters = remember(sources.size) { List(sources.size) { FocusRequester() } }
    val actionRequesters = remember(sources.size) { List(sources.size) { FocusRequester() } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
      sources.forEachIndexed { index, source ->
        val sourceDownload = downloadStates[source.number]
        val isFirst = index == 0
        val isLast = index == sources.lastIndex
        // Neighbors are chosen per column, so vertical moves stay on Play buttons or on action
        // buttons; the first row leaves up to the tabs, and the last row leaves down to the
        // content.
        val upPlayRequester = if (isFirst) upTabRequester else playRequesters[index - 1]
        val upActionRequester = if (isFirst) upTabRequester else actionRequesters[index - 1]
        val downPlayRequester = if (isLast) downContentRequester else playRequesters[index + 1]
        val downActionRequester = if (isLast) downContentRequester else actionRequesters[index + 1]
        // Only the first Play button also carries firstPlayRequester, so outside code can focus it
        // through either requester.
        val playBase: Modifier = if (isFirst) Modifier.focusRequester(firstPlayRequester) else Modifier
        // The label is chosen in this order: completed and playable offline gives Open file, in
        // progress gives Cancel, and failed gives Retry. Anything else gives Download, including a
        // completed download that is not playable offline.
        val actionText = when {
          sourceDownload != null &&
            sourceDownload.status == MovieDownloadStatus.COMPLETED &&
            sourceDownload.isPlayableOffline -> "Open file"
          sourceDownload?.status == MovieDownloadStatus.IN_PROGRESS -> "Cancel"
          sourceDownload?.status == MovieDownloadStatus.FAILED -> "Retry"
          else -> "Download"
        }
        SourceTableRow(
          source = source,
          primaryFocusModifier = playBase
            .focusRequester(playRequesters[index])
            .onFocusChanged { state ->
              if (isFirst && state.isFocused) onFirstRowFocused?.invoke()
            }
            .focusProperties {
              up = upPlayRequester
              down = downPlayRequester
              // Left from any Play button leaves the table to leftTabRequester, and right goes to
              // the action button in the same row; no right target is set for the action button.
              left = leftTabRequester
              right = actionRequesters[index]
            },
          secondaryFocusModifier = Modifier
            .focusRequester(actionRequesters[index])
            .focusProperties {
              up = upActionRequester
              down = downActionRequester
              left = playRequesters[index]
            },
          actionText = actionText,
          onPrimary = { onPlay(source) },
          onSecondary = {
            if (sourceDownload != null &&
              sourceDownload.status == MovieDownloadStatus.COMPLETED &&
              sourceDownload.isPlayableOffline
            ) {
              onOpenOffline(source, sourceDownload)
            } else if (sourceDownload?.status == MovieDownloadStatus.IN_PROGRESS) {
              onCancelDownload(source)
            } else {
              onDownload(source)
            }
          },
        )
      }
    }
  }
}

@Composable
fun SourceTableHeader() {
  // The column widths here (56, 96, 68, 34 and 170dp, plus a weighted name column) must match
  // those in SourceTableRow, or the header will not line up with the rows.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(Color(0xFF0B0D10), RoundedCornerShape(8.dp))
      .padding(horizontal = 14.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    SourceHeaderText("Name", Modifier.weight(1f))
    SourceHeaderText("Quality", Modifier.width(56.dp))
    SourceHeaderText("Lang", Modifier.width(96.dp))
    SourceHeaderText("Size", Modifier.width(68.dp))
    SourceHeaderText("No.", Modifier.width(34.dp))
    SourceHeaderText("Action", Modifier.width(170.dp))
  }
}

@Composable
fun SourceTableRow(
  source: MovieSourceUi,
  primaryFocusModifier: Modifier,
  secondaryFocusModifier: Modifier,
  actionText: String,
  onPrimary: () -> Unit,
  onSecondary: () -> Unit,
) {
  // Either action button of the row writes this flag from its focus state, so the name scrolls
  // while one of this row's buttons has focus.
  var sourceNameFocused by remember(source.number) { mutableStateOf(false) }
  // The first video badge that looks like a resolution replaces the quality text; for example,
  // badges HDR and 1080p give 1080p, and with no such badge, source.quality is shown.
  val qualityText = remember(source.quality, source.videoBadges) {
    source.videoBadges.firstOrNull(::isResolutionBadge) ?: source.quality
  }
  // Trims each badge, drops blanks and the "..." marker, removes resolution tokens already shown
  // in the Quality column, and keeps the first of any case-insensitive duplicates. For example,
  // HDR, "hdr ", 4K and Atmos become HDR and Atmos.
  val sourceMetadataBadges = remember(source.videoBadges, source.audioBadges) {
    (source.videoBadges + source.audioBadges)
      .map { it.trim() }
      .filter { it.isNotBlank() && it != "..." }
      .filterNot(::isResolutionBadge)
      .distinctBy { it.lowercase(Locale.ENGLISH) }
  }

  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(Color(0xFF0B0D10), RoundedCornerShape(8.dp))
      .padding(horizontal = 14.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Column(
      modifier = Modifier
        .weight(1f)
        .padding(end = 14.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = source.name,
        modifier = Modifier.then(
          if (sourceNameFocused) {
            // The marquee runs without end while focused; otherwise a long name is cut with an
            // ellipsis.
            Modifier.basicMarquee(iterations = Int.MAX_VALUE)
          } else {
            Modifier
          }
        ),
        color = Color(0xFFD8E1EC),
        fontSize = 10.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      SourceMetadataBadges(
        badges = sourceMetadataBadges,
        modifier = Modifier.padding(top = 4.dp),
      )
    }
    Text(qualityText, modifier = Modifier.width(56.dp), color = Color(0xFFD8E1EC), fontSize = 10.sp)
    Text(
      text = source.language,
      modifier = Modifier.width(96.dp).padding(end = 8.dp),
      color = Color(0xFFD8E1EC),
      fontSize = 10.sp,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    Text(source.sizeText, modifier = Modifier.width(68.dp), color = Color(0xFFD8E1EC), fontSize = 10.sp)
    Text(source.number, modifier = Modifier.width(34.dp), color = Color(0xFFD8E1EC), fontSize = 10.sp)

    // The two buttons exactly fill this width: 74 + 8 + 88 = 170dp.
    Row(
      modifier = Modifier.width(170.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      MdPillButton(
        modifier = primaryFocusModifier
          .onFocusChanged { state ->
            sourceNameFocused = state.isFocused
          }
          .height(34.dp)
          .width(74.dp),
        text = "Play",
        onClick = onPrimary,
      )
      MdPillButton(
        modifier = secondaryFocusModifier
          .onFocusChanged { state ->
            sourceNameFocused = state.isFocused
          }
          .height(34.dp)
          .width(88.dp),
        text = actionText,
        onClick = onSecondary,
      )
    }
  }
}

/**
 * The Sources tab is always shown, while the Trailer and More tabs depend on the flags, and each
 * tab's neighbors are worked out from which of them exist.
 */
@Composable
fun TabsRow(
  selected: DetailsTab,
  onSelect: (DetailsTab) -> Unit,
  onRequestScrollTop: () -> Unit,
  onRequestSourceAnchor: () -> Unit,
  downRequester: FocusRequester,
  hasTrailer: Boolean,
  hasMore: Boolean,
  trailerTabRequester: FocusRequester,
  sourceTabRequester: FocusRequester,
  moreTabRequester: FocusRequester,
) {
  Row(
    modifier = Modifier.focusProperties {
      // This Row-level down target applies to the whole tab row, and each tab also sets the same
      // target on itself.
      down = downRequester
    },
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.Top,
  ) {
    // Right from Sources goes to Trailer if it exists, else to More, else nowhere, because isLast
    // is then true and the move is canceled.
    val targetRightRequester = if (hasTrailer) trailerTabRequester else {
      if (hasMore) moreTabRequester else null
    }

    MdTabButton(
      text = "Sources",
      selected = selected == DetailsTab.SOURCE,
      requester = sourceTabRequester,
      downRequester = downRequester,
      rightRequester = targetRightRequester,
      isFirst = true,
      isLast = !hasTrailer && !hasMore,
      onFocus = {
        onRequestSourceAnchor()
        onSelect(DetailsTab.SOURCE)
      },
      onClick = { onSelect(DetailsTab.SOURCE) },
    )

    if (hasTrailer) {
      MdTabButton(
        text = "Watch Trailer",
        selected = selected == DetailsTab.TRAILER,
        requester = trailerTabRequester,
        downRequester = downRequester,
        leftRequester = sourceTabRequester,
        rightRequester = if (hasMore) moreTabRequester else null,
        isLast = !hasMore,
        onFocus = {
          onRequestScrollTop()
          onSelect(DetailsTab.TRAILER)
        },
        onClick = { onSelect(DetailsTab.TRAILER) },
      )
    }

    if (hasMore) {
      MdTabButton(
        text = "More",
        selected = selected == DetailsTab.MORE_VIDEOS,
        requester = moreTabRequester,
        downRequester = downRequester,
        leftRequester = if (hasTrailer) trailerTabRequester else sourceTabRequester,
        isLast = true,
        onFocus = {
          onRequestScrollTop()
          onSelect(DetailsTab.MORE_VIDEOS)
        },
        onClick = { onSelect(DetailsTab.MORE_VIDEOS) },
      )
    }
  }
}

/**
 * Trims the value, uppercases it with the English locale so the result does not change with the
 * device locale, and drops inner spaces. It then accepts either a known resolution token or three
 * or four digits followed by P. For example, " 1080 p" becomes 1080P and matches, while HDR and
 * 60p do not.
 */
fun isResolutionBadge(value: String): Boolean {
  val normalized = value.trim().uppercase(Locale.ENGLISH).replace(" ", "")
  return normalized in setOf("8K", "4K", "UHD", "FHD", "HD", "SD") ||
    normalized.matches(Regex("\\d{3,4}P"))
}
