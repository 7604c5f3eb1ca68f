package app.compose.defaults

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.viewmodel.a

// Supplies default values and initial composable states, selected by kind
class DefaultStateFactory(val kind: Int) : () -> Any? {
    /**
     * Each call returns a new state holder; any kind outside 0 to 9 yields mutableStateOf(false)
     * rather than failing.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> a()
        1 -> Unit
        2 -> mutableStateOf(true)
        3 -> Unit
        4 -> {
            // Touches the composition local; no value is supplied
            LocalViewModelStoreOwner.a
            null
        }
        5 -> mutableStateOf<String?>(null)
        6 -> mutableStateOf<String?>(null)
        7 -> mutableStateOf<String?>(null)
        8 -> mutableIntStateOf(0)
        // Starts at -1, unlike kind 8, which starts at 0.
        9 -> mutableIntStateOf(-1)
        else -> mutableStateOf(false)
    }
}
