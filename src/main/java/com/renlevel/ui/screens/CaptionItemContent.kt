/*
 * Composes one caption option row for an indexed lazy list of TrackChoice values. For the row's
 * index it reads the choice's label, decides whether the row is selected, and takes the focus
 * requester one slot past the index. It then remembers three callbacks: a select handler, a down
 * action and an up action. Each callback is rebuilt only when the inputs it captures change. All
 * of these are passed to televisionCaptionOptionRow, and the whole body is skipped when scope and
 * index are reported unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.ui.screens.player.TrackChoice

class CaptionItemContent(
    val choices: List<TrackChoice>,
    val hasSelection: Boolean,
    val selectedIndex: Int?,
    val focusRequesters: List<FocusRequester>,
    val onSelect: (TrackChoice) -> Unit,
    val onClearSelection: () -> Unit,
    val offsetRequesters: List<FocusRequester>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When the caller left the scope's change bits (mask 6) unset, the composer is asked: 4
        // marks the scope as changed and 2 marks it as the same.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) {
                4
            } else {
                2
            }
        }
        // The same check for index in the 48 bit range: 32 means changed and 16 means the same.
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) {
                32
            } else {
                16
            }
        }
        // Mask 147 keeps the scope, index and low bits; a value of 146 means scope and index are
        // both the same, which lets the composer skip the row.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                )
            }
            // Throws if index is past the end of choices; the index comes from the lazy list item
            // being composed.
            val choice = choices[index]
            composer.startReplaceGroup(964820572)
            val label = choice.label
            // A row is selected only when hasSelection is true and selectedIndex is non-null and
            // equal to index; with selectedIndex 2, only row 2 is marked.
            val selected = if (hasSelection) {
                val i = selectedIndex
                if (i != null) {
                    index == i
                } else {
                    false
                }
            } else {
                false
            }
            // Requesters are offset by one past the option index.
            val focusRequester = focusRequesters[index + 1]
            composer.startReplaceGroup(-1215793976)
            // The select handler is rebuilt only when onSelect or the choice instance changes, so
            // the row keeps receiving the same callback object across recompositions.
            val dirty1 = composer.changed(onSelect) or composer.changedInstance(choice)
            var rememberedTrigger = composer.rememberedValue()
            if (dirty1 || rememberedTrigger === Composer.Empty) {
                rememberedTrigger = CaptionSelectHandler(onSelect, choice)
                composer.updateRememberedValue(rememberedTrigger)
            }
            val onTrigger = rememberedTrigger as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1215790027)
            val requestersChanged = composer.changedInstance(focusRequesters)
            // (dirty and 112) xor 48 is greater than 32 only when the index bits were left
            // undetermined, and then composer.changed(index) decides; (dirty and 48) == 32 means
            // the index is already known to have changed.
            val indexFlags = dirty and 112 xor 48
            val dirty2 = requestersChanged or ((indexFlags > 32 && composer.changed(index)) || (dirty and 48) == 32)
            var rememberedDown = composer.rememberedValue()
            if (dirty2 || rememberedDown === Composer.Empty) {
                rememberedDown = CaptionRequestFocusAction(focusRequesters, index)
                composer.updateRememberedValue(rememberedDown)
            }
            val onDown = rememberedDown as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1215787182)
            val indexChanged = (indexFlags > 32 && composer.changed(index)) || (dirty and 48) == 32
            // The up action captures index and both requester lists, so a change to any of them
            // rebuilds it.
            val dirty3 = composer.changedInstance(offsetRequesters) or indexChanged or
                composer.changedInstance(focusRequesters)
            var rememberedUp = composer.rememberedValue()
            if (dirty3 || rememberedUp === Composer.Empty) {
                rememberedUp = CaptionOffsetAction(index, offsetRequesters, focusRequesters)
                composer.updateRememberedValue(rememberedUp)
            }
            val onUp = rememberedUp as () -> Unit
            composer.endReplaceGroup()
            // Passing $changed = 0 tells the row that no argument's change state is known, so it
            // compares its arguments itself.
            televisionCaptionOptionRow(
                label = label,
                selected = selected,
                focusRequester = focusRequester,
                onTrigger = onTrigger,
                onClearSelection = onClearSelection,
                onDown = onDown,
                onUp = onUp,
                `$composer` = composer,
                `$changed` = 0,
            )
            // Closes the replace group opened before the choice was read, keeping the start and
            // end calls balanced.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
