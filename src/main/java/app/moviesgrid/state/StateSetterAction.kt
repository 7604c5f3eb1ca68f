package app.moviesgrid.state

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.moviesgrid.genres
import com.renlevel.ui.screens.series.SeriesDisposeResult
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Writes a callback argument into state according to mode. The argument's runtime type must match
 * that mode's cast, or invoke throws ClassCastException. For example, mode 13 needs a Boolean and
 * mode 14 a Float.
 */
class StateSetterAction(
  val mode: Int,
  val state: MutableState<Any?>,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
  override fun invoke(value: Any?): Any? {
    when (mode) {
      0 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        val items = genres
        state.value = it.isFocused
      }
      1 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      2 -> {
        // Function-typed arguments are stored as the lambda itself and are never called here.
        val it = value as (() -> Unit)
        state.value = it
      }
      3 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      4 -> {
        val effectScope = value as DisposableEffectScope
        // A DisposableEffect block must return its disposal result, so mode 4 returns it instead
        // of Unit.
        return SeriesDisposeResult(state)
      }
      5 -> {
        val it = value as ((Int) -> Unit)
        state.value = it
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
        val it = value as SeriesEpisodeDto
        state.value = it
      }
      10 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused
      }
      11 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        // Mode 11 is true only while focus is on this node or one of its descendants. Modes 12 and
        // 18 also count the node itself being focused.
        state.value = it.hasFocus
      }
      12 -> {
        val it = value as androidx.compose.ui.focus.FocusState
        state.value = it.isFocused || it.hasFocus
      }
      13 -> {
        val it = value as Boolean
        state.value = it
      }
      14 -> {
        val it = value as Float
        state.value = it
      }
      15 -> {
        val it = value as YouTubePlayerView
        state.value = it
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
        // This stores the item's name string rather than the item, so readers compare by name.
        state.value = it.name
      }
      20 -> {
        val it = value as ((Int) -> Unit)
        state.value = it
      }
      21 -> {
        val it = value as Boolean
        state.value = it
      }
      22 -> {
        val it = value as (() -> Unit)
        state.value = it
      }
      23 -> {
        val it = value as (() -> Unit)
        state.value = it
      }
      24 -> {
        val it = value as Boolean
        state.value = it
      }
      25 -> {
        val it = value as CatchupSection
        state.value = it
      }
      26 -> {
        val it = value as (() -> Unit)
        state.value = it
      }
      27 -> {
        val it = value as (() -> Unit)
        state.value = it
      }
      28 -> {
        val it = value as (() -> Unit)
        state.value = it
      }
      else -> {
        // Any mode above 28 acts as a Boolean setter.
        val it = value as Boolean
        state.value = it
      }
    }
    return Unit
  }
}
