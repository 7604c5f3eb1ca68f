/*
 * Handles a selection event according to mode. Modes 0 and 1 toggle an Int selection, modes 3 and
 * above store a String, and mode 2 hands a menu item to storeMenuItemKey. Every mode except 2 also
 * clears resetState after writing the selection.
 */
package app.moviesgrid.state

import androidx.compose.runtime.MutableState
import com.renlevel.ui.navigation.storeMenuItemKey
import com.renlevel.ui.screens.home.HomeMenuItem

class SelectionToggleAction(
  val selectedState: MutableState<Any?>,
  val resetState: MutableState<Any?>,
  val mode: Int,
) : kotlin.jvm.functions.Function1<Any?, Unit> {
  override fun invoke(value: Any?) {
    when (mode) {
      0 -> {
        // For example, with 3 selected, a value of 3 gives null and a value of 5 gives 5. A null
        // value always leaves null.
        val it = value as Int?
        selectedState.value = if (selectedState.value == it) null else it
        resetState.value = null
      }
      1 -> {
        val it = value as Int?
        selectedState.value = if (selectedState.value == it) null else it
        resetState.value = null
      }
      2 -> {
        val it = value as HomeMenuItem
        // Both holders are cast to String? without a check before being handed on.
        @Suppress("UNCHECKED_CAST") storeMenuItemKey(selectedState as MutableState<String?>, resetState as MutableState<String?>, it)
      }
      3 -> {
        // The cast throws for a null or non-String value.
        val it = value as String
        selectedState.value = it
        resetState.value = null
      }
      else -> {
        val it = value as String
        selectedState.value = it
        resetState.value = null
      }
    }
  }
}
