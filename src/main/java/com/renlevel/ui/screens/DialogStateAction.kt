/*
 * Zero-argument callback that applies one operation, chosen by mode, to a single shared
 * MutableState. The operation is writing true, false, a negation or null, calling settings
 * setters, or reading the value as a search query. Modes that only write return Unit.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.television.TelevisionLanguage

class DialogStateAction(
    val mode: Int,
    val state: MutableState<Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0,
            1,
            2,
            3,
            11 -> state.value = true

            4,
            5,
            6,
            7,
            8,
            9 -> state.value = false
            10 -> state.value = !state.readBooleanState()
            12 -> state.setSettingsFlag(false)
            13 -> state.setSettingsOption(false)
            14 -> state.value = false
            // Modes 15 and 16 require value to be a non-null String; any other value makes the
            // cast throw.
            15 -> return (state.value as String).trim().lowercase()
            16 -> {
                // Languages matching the search query; a blank query keeps all of them.
                val query = (state.value as String).trim().lowercase()
                // Example: the query " Ab " becomes "ab" and keeps a label such as "CAB", because
                // labels are lowercased before the case-sensitive contains check.
                return TelevisionLanguage.entries
                    .sortedWith(televisionLanguageComparator())
                    .filter { language ->
                        query.isBlank() || language.label.lowercase().contains(query, ignoreCase = false)
                    }
            }
            17 -> state.value = null
            else -> state.value = null
        }
        return Unit
    }

    companion object {
        @JvmStatic
        fun clearAction(state: MutableState<Any?>): DialogStateAction = DialogStateAction(17, state)

        /**
         * Mode 18 has no branch of its own in invoke, so it falls to else and nulls the state
         * exactly as clearAction does.
         */
        @JvmStatic
        fun resetAction(state: MutableState<Any?>): DialogStateAction = DialogStateAction(18, state)
    }
}
