/*
 * Writes the argument of a callback into one shared state holder, with the mode choosing how.
 * Focus modes cast the argument to FocusState and store isFocused, hasFocus or both combined. The
 * remaining modes, except 4, store the value itself after casting it to a callback, Boolean,
 * Float, episode, section, player view or menu-item name. Mode 4 is the only mode that does not
 * return Unit. A null argument, or one whose type does not fit the mode, makes the cast throw.
 */
package app.moviesgrid.state

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.series.SeriesDisposeResult
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class StateSetterAction(
  val mode: Int,
  val state: MutableState<Any?>,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
  override fun invoke(value: Any?): Any? {
    when (mode) {
      0 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      1 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      2 -> {
        // Callback modes store the function without calling it, so whoever reads the state later
        // invokes the latest callback.
        state.value = value as (() -> Unit)
      }
      3 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      4 -> {
        val effectScope = value as DisposableEffectScope
        // The state is not written here. It is only handed to the returned result, and the method
        // returns before reaching the common Unit.
        return SeriesDisposeResult(state)
      }
      5 -> {
        state.value = value as ((Int) -> Unit)
      }
      6 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      7 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      8 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      9 -> {
        state.value = value as SeriesEpisodeDto
      }
      10 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      11 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        // hasFocus is true when this node or one of its descendants holds focus, while isFocused
        // covers the node alone.
        state.value = it.hasFocus
      }
      12 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        // Stores true when either the node itself or one of its children holds focus.
        state.value = it.isFocused || it.hasFocus
      }
      13 -> {
        state.value = value as Boolean
      }
      14 -> {
        state.value = value as Float
      }
      15 -> {
        state.value = value as YouTubePlayerView
      }
      16 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      17 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      18 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused || it.hasFocus
      }
      19 -> {
        val it = value as HomeMenuItem
        // Stores the item's name string rather than the item, so readers of this state see a
        // String.
        state.value = it.name
      }
      20 -> {
        state.value = value as ((Int) -> Unit)
      }
      21 -> {
        state.value = value as Boolean
      }
      22 -> {
        state.value = value as (() -> Unit)
      }
      23 -> {
        state.value = value as (() -> Unit)
      }
      24 -> {
        state.value = value as Boolean
      }
      25 -> {
        state.value = value as CatchupSection
      }
      26 -> {
        state.value = value as (() -> Unit)
      }
      27 -> {
        state.value = value as (() -> Unit)
      }
      28 -> {
        state.value = value as (() -> Unit)
      }
      else -> {
        // Any mode outside 0 to 28 lands here and requires a Boolean argument.
        state.value = value as Boolean
      }
    }
    // Every mode except 4 ends here.
    return Unit
  }
}
