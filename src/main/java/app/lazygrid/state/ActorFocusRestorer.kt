/*
 * Restores focus in an actor's movie list each time the lifecycle reaches ON_START. It picks the
 * first id present among pending, selected and focused, widens the visible count so that movie is
 * loaded, then bumps a pulse counter. All of this lives in shared Compose state, so composables
 * reading restorePulse see a change even when the target id is the same as before.
 */
package app.lazygrid.state

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renlevel.data.model.ActorMovieDto

class ActorFocusRestorer(
    val movies: List<ActorMovieDto>,
    val pendingId: MutableState<Int?>,
    val selectedId: MutableState<Int?>,
    val focusedId: MutableState<Int?>,
    val restoring: MutableState<Boolean>,
    val visibleCount: MutableState<Int>,
    val restorePulse: MutableState<Int>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_START) return

        // When there is no id to restore, nothing is touched, not even restoring.
        if (pendingId.value == null &&
            selectedId.value == null &&
            focusedId.value == null
        ) return

        // restoring is set here but never cleared in this class.
        restoring.value = true

        val targetId =
            pendingId.value
                ?: selectedId.value
                ?: focusedId.value

        // Grow the visible range so the item to restore is loaded.
        val targetIndex = movies.indexOfFirst { it.movieId == targetId }
        // For example, a target at index 25 with 20 visible and 100 movies gives 35, and with only
        // 30 movies the count is capped at 30. An id not in the list gives -1, and like an already
        // visible index it leaves the count alone.
        if (targetIndex >= 0 && targetIndex >= visibleCount.value) {
            visibleCount.value = minOf(targetIndex + 10, movies.size)
        }

        Log.d(
            "ActorDetailsFocus",
            "onResume restorePulse++ pending=${pendingId.value} selected=${selectedId.value} focused=${focusedId.value} filtered=${movies.size}"
        )
        restorePulse.value += 1
    }
}
