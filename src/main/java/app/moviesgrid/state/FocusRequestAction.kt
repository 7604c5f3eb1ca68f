/*
 * Clears a pending-focus flag and then asks a FocusRequester for focus, swallowing the failure
 * raised when the request cannot be served. Mode 0 catches any exception through runCatching,
 * while the other modes catch only IllegalStateException and let other exceptions propagate.
 */
package app.moviesgrid.state

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class FocusRequestAction(
  val requester: FocusRequester,
  val pendingState: MutableState<Boolean>,
  val mode: Int,
) : kotlin.jvm.functions.Function0<Unit> {
  /**
   * Takes the arguments in swapped order and fixes the mode at 0.
   */
  constructor(
    pendingState: MutableState<Boolean>,
    requester: FocusRequester,
  ) : this(requester, pendingState, 0)

  override fun invoke() {
    when (mode) {
      0 -> {
        // The flag is reset before the request, so it ends up false even when requestFocus throws.
        pendingState.value = false
        runCatching { requester.requestFocus() }
      }
      1 -> {
        pendingState.value = false
        try { requester.requestFocus() } catch (_: IllegalStateException) { }
      }
      else -> {
        pendingState.value = false
        try { requester.requestFocus() } catch (_: IllegalStateException) { }
      }
    }
  }
}
