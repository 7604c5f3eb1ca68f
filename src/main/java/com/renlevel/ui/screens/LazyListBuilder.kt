/*
 * Builds settings list content. When invoked with a LazyListScope, it emits one row per item,
 * using SettingsLanguageRow when caseIndex is 0 and SettingsTvDefaultViewRow for any other value.
 * Every row receives the same offset, scope, prefs, callbacks, second list and focus state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

class LazyListBuilder(
    val items: List<Any?>,
    val offset: Int,
    val scope: CoroutineScope,
    val prefs: AppPrefs,
    val onClick: () -> Unit,
    val otherItems: List<Any?>,
    val handler: (Any?) -> Unit,
    val focusState: State<*>,
    val caseIndex: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val scopeArg = arg as LazyListScope
        return when (caseIndex) {
            0 -> {
                // Rows are keyed by position, so keys stay unique even when items repeat.
                scopeArg.itemsIndexed(items, key = { index, _ -> index }) { index, item ->
                    SettingsLanguageRow(index, item, offset, scope, prefs, onClick, otherItems, handler, focusState)
                }
                Unit
            }
            else -> {
                scopeArg.itemsIndexed(items, key = { index, _ -> index }) { index, item ->
                    SettingsTvDefaultViewRow(index, item, offset, scope, prefs, onClick, otherItems, handler, focusState)
                }
                Unit
            }
        }
    }
}
