/*
 * Renders one actor of a lazy row as a composable function object that is called with the item
 * scope and an index, and draws an ActorBubble wired to click, focus and key callbacks. The
 * caller-owned focusRequesters map lets each index keep one FocusRequester, which is handed to
 * onFocusEffect so the caller can move focus there later. Key events are read in preview, before
 * the bubble sees them, and Back, Escape, Left on the first item, Down and Up are turned into
 * row-level navigation.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager

import com.renlevel.data.model.ActorDto

public class ActorsRowItemContent(
  private val actors: List<ActorDto>,
  private val focusRequesters: MutableMap<Int, FocusRequester>,
  private val onFocusEffect: (Int, FocusRequester) -> Unit,
  private val onActorClick: (ActorDto) -> Unit,
  private val onItemFocused: (Int) -> Unit,
  private val onLeftEdge: () -> Unit,
  private val onRightEdge: () -> Unit,
  private val onUpEdge: () -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  public override operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // Throws if index is outside actors, so the row's item count must match actors.size.
    val actor = actors[index]
    // One focus requester per index, shared across recompositions.
    val requester = focusRequesters.getOrPut(index) { FocusRequester() }
    // Runs again only when index or requester changes, not on every recomposition.
    LaunchedEffect(index, requester) { onFocusEffect(index, requester) }
    // The remember keys keep these lambdas stable, so ActorBubble is not handed new instances on
    // every recomposition.
    val onClick = remember(onActorClick, actor) {
      {
        onActorClick(actor)
      }
    }
    val onSelect = remember(onItemFocused, index) {
      {
        onItemFocused(index)
      }
    }
    // Down leaves the row for the one below; onRightEdge is the row's end, not a Down action.
    val focusManager = LocalFocusManager.current
    val onKey = remember(index, onLeftEdge, onRightEdge, onUpEdge, focusManager) {
      block@ { keyEvent: KeyEvent ->
        if (keyEvent.type != KeyEventType.KeyDown) return@block false
        val isLastLeft = index == 0
        when {
          // Back and Escape call onLeftEdge from any index, not only the first.
          keyEvent.key == Key.Back || keyEvent.key == Key.Escape -> {
            onLeftEdge()
            true
          }
          // Example: Left at index 0 calls onLeftEdge, while Left at index 3 falls to else and
          // returns false, so default focus search moves within the row.
          keyEvent.key == Key.DirectionLeft && isLastLeft -> {
            onLeftEdge()
            true
          }
          keyEvent.key == Key.DirectionDown -> {
            focusManager.moveFocus(FocusDirection.Down)
            true
          }
          keyEvent.key == Key.DirectionUp -> {
            onUpEdge()
            true
          }
          else -> false
        }
      }
    }
    ActorBubble(
      actor = actor,
      onClick = onClick,
      onFocused = onSelect,
      modifier = Modifier
          .focusRequester(requester)
          .onPreviewKeyEvent(onKey),
    )
  }
}
