package app.effects

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey

/**
 * Registers focus requesters by index in [registry]; [caseIndex] selects
 * adding under an "airing next" key, removing that key only while it still
 * maps to the same requester, or adding under the plain index.
 */
class FocusRegistrar(
    val registry: SnapshotStateMap<Any, FocusRequester>,
    val caseIndex: Int
) : (Int, FocusRequester) -> Unit {

    override fun invoke(index: Int, requester: FocusRequester) {
        when (caseIndex) {
            0 -> registry[FocusKey(ContentSection.AIRING_NEXT, index)] = requester
            1 -> {
                val key = FocusKey(ContentSection.AIRING_NEXT, index)
                // The identity check keeps a disposal of an older requester from removing a newer
                // one registered under the same key.
                if (registry[key] === requester) registry.remove(key)
            }
            else -> registry[index] = requester
        }
    }

}
