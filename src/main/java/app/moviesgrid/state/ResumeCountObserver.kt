/*
 * Counts lifecycle resumes that happen while a filter is set. On each ON_RESUME event,
 * resumeCounter is increased by one when at least one of the three filter states is non-null.
 */
package app.moviesgrid.state

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumeCountObserver(
  val firstFilter: MutableState<String?>,
  val secondFilter: MutableState<String?>,
  val thirdFilter: MutableState<String?>,
  val resumeCounter: androidx.compose.runtime.MutableIntState,
) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // All other lifecycle events are ignored. When all three filters are null, the counter stays
    // unchanged.
    if (event == Lifecycle.Event.ON_RESUME) {
      if (firstFilter.value != null || secondFilter.value != null || thirdFilter.value != null) {
        resumeCounter.intValue += 1
      }
    }
  }
}
