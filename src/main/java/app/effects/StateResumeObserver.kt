package app.effects

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observer that updates [state] whenever the screen resumes;
 * [caseIndex] chooses the update.
 */
class StateResumeObserver(
    val caseIndex: Int,
    val state: MutableState<*>
) : LifecycleEventObserver {

    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_RESUME acts. Because addObserver replays events up to the owner's current state,
        // an already resumed owner triggers the update once at registration.
        when (caseIndex) {
            // Clears the flag.
            0 -> if (event == Lifecycle.Event.ON_RESUME) {
                (state as MutableState<Boolean>).value = false
            }
            // Increments the counter.
            else -> if (event == Lifecycle.Event.ON_RESUME) {
                (state as MutableState<Int>).value++
            }
        }
    }

}
