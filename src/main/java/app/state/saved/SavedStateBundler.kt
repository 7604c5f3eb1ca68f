/*
 * Builds a Bundle from a SavedStateHandleImpl when the saved-state registry asks this provider for
 * it.
 */
package app.state.saved

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.internal.SavedStateHandleImpl
import androidx.savedstate.SavedStateRegistry

// Provides SavedState bundle from a SavedStateHandle instance
class SavedStateBundler(private val handle: SavedStateHandleImpl) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        // Both loops iterate over toMap() snapshots and run before handle.a is read below; d
        // passes each entry's value, and b passes each provider's saveState() result.
        handle.d.toMap().forEach { entry -> handle.a(entry.key, entry.value.value) }
        handle.b.toMap().forEach { entry -> handle.a(entry.key, entry.value.saveState()) }
        val pairs = handle.a.map { entry -> entry.key to entry.value }.toTypedArray()
        return bundleOf(*pairs)
    }
}
