/*
 * Lifecycle observer that acts on each ON_RESUME according to the currently selected HomeMenuItem.
 * For some items it runs a stored callback; for others it increments one of six integer counters
 * kept in Compose states. Every state is read when the event arrives, so changes made to the
 * selection or the callback after registration are seen. Any event other than ON_RESUME does
 * nothing.
 */
package app.navigation.actions

import androidx.compose.runtime.MutableState

class MenuResumeObserver(
    val menuItemState: MutableState<*>, // HomeMenuItem
    val callbackState: MutableState<*>, // () -> Unit or null
    val ordinal8Counter: MutableState<*>, // int
    val ordinal3Counter: MutableState<*>, // int
    val ordinal9Counter: MutableState<*>, // int
    val ordinal5Counter: MutableState<*>, // int
    val ordinal7Counter: MutableState<*>, // int
    val ordinal6Counter: MutableState<*>  // int
) : androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
        // On resume, the selected menu item is refreshed by its callback or by bumping its counter
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            // The cast throws ClassCastException if the state holds anything other than a
            // HomeMenuItem.
            val menuItem = menuItemState.value as com.renlevel.ui.screens.home.HomeMenuItem
            // Ordinals 1 and 4, and any ordinal above 10, fall through with no effect.
            when (menuItem.ordinal) {
                0 -> {
                    // A null callback is skipped safely by the ?. call.
                    val callback = callbackState.value as (() -> Unit)?
                    callback?.invoke()
                }
                2 -> {
                    val callback = callbackState.value as (() -> Unit)?
                    callback?.invoke()
                }
                // Example: a counter holding 4 becomes 5. Writing to the MutableState lets Compose
                // readers of that counter see the new value.
                3 -> (ordinal3Counter as MutableState<Int>).value = (ordinal3Counter.value as Number).toInt() + 1
                5 -> (ordinal5Counter as MutableState<Int>).value = (ordinal5Counter.value as Number).toInt() + 1
                6 -> (ordinal6Counter as MutableState<Int>).value = (ordinal6Counter.value as Number).toInt() + 1
                7 -> (ordinal7Counter as MutableState<Int>).value = (ordinal7Counter.value as Number).toInt() + 1
                8 -> (ordinal8Counter as MutableState<Int>).value = (ordinal8Counter.value as Number).toInt() + 1
                9 -> (ordinal9Counter as MutableState<Int>).value = (ordinal9Counter.value as Number).toInt() + 1
                10 -> {
                    val callback = callbackState.value as (() -> Unit)?
                    callback?.invoke()
                }
            }
        }
    }
}
