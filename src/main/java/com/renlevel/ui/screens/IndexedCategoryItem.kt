/*
 * Renders one row of an indexed lazy category list. For the item at a given index, it takes the
 * category and its FocusRequester from two parallel lists. It keeps three click and focus actions
 * in the composition and passes them, with the category label, to TelevisionFullscreenChannelRow.
 * Change flags for the scope and the index decide whether the row runs again or is skipped. Each
 * stored action is rebuilt only when the inputs it was built from change.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester

class IndexedCategoryItem(
    val categories: List<TelevisionPlayerCategory>,
    val requesters: List<FocusRequester>,
    val onCategoryClick: (String) -> Unit,
    val onBack: () -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Change bits for the scope and index parameters.
        var dirty = if (changed and 6 == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // The index uses the two bits in 0x30: 32 means changed and 16 means unchanged. For
        // example, with changed 0, a new scope and the same index give dirty = 4 or 16 = 20.
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The composer decides from these packed bits whether the body must run again; when it
        // need not, the else branch keeps the earlier output.
        if (composer.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            // categories and requesters are read at the same index, so both lists need at least
            // index + 1 entries or the read throws IndexOutOfBoundsException.
            val category = categories[index]
            composer.startReplaceGroup(1012081646)
            val label = category.category.label
            val requester = requesters[index]
            composer.startReplaceGroup(-2045556411)
            // The click action is stored in the composition and replaced only when onCategoryClick
            // or the category instance changes. Otherwise the earlier CategorySelectAction is
            // reused, so the row gets the same lambda object as before.
            val clickChanged = composer.changed(onCategoryClick) or composer.changedInstance(category)
            var rememberedClick = composer.rememberedValue()
            if (clickChanged || rememberedClick === Composer.Empty) {
                rememberedClick = CategorySelectAction(onCategoryClick, category)
                composer.updateRememberedValue(rememberedClick)
            }
            val onClick = rememberedClick as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2045550778)
            // (dirty and 0x70) xor 0x30 is tested before asking the composer about the index. For
            // example, index bits 0x20 give 0x10, which is not above 32, so the dirty and 0x30 ==
            // 32 test marks the index as changed and a new action is built.
            val indexBits = dirty and 0x70 xor 0x30
            val upChanged = (indexBits > 32 && composer.changed(index) || dirty and 0x30 == 32) or
                    composer.changedInstance(requesters)
            var rememberedUp = composer.rememberedValue()
            if (upChanged || rememberedUp === Composer.Empty) {
                rememberedUp = FocusRequestAltAction(index, requesters)
                composer.updateRememberedValue(rememberedUp)
            }
            val onUp = rememberedUp as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2045547492)
            // The onDown action repeats the index test used for onUp, so both focus actions are
            // rebuilt together whenever the index or the requesters list changes.
            val downIndexChanged = indexBits > 32 && composer.changed(index) || dirty and 0x30 == 32
            val downChanged = composer.changedInstance(requesters) or downIndexChanged
            var rememberedDown = composer.rememberedValue()
            if (downChanged || rememberedDown === Composer.Empty) {
                rememberedDown = FocusRequestAction(index, requesters)
                composer.updateRememberedValue(rememberedDown)
            }
            val onDown = rememberedDown as () -> Unit
            composer.endReplaceGroup()
            // The row gets its own requester, the label, the three stored actions and onBack,
            // which is passed in two positions.
            TelevisionFullscreenChannelRow(
                0, 832, composer, requester, label, onClick, onBack,
                onUp, onDown, null, onBack, false
            )
            // This closes the group opened before the category was read. Every startReplaceGroup
            // here is matched by an endReplaceGroup in nesting order, and a mismatch would break
            // the composition's slot layout.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The row's earlier output for this group is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
