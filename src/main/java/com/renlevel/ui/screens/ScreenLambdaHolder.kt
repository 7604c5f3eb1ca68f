/*
 * Bundles four unrelated screen callbacks into one single-argument function object whose behaviour
 * is fixed by the constructor chosen. Each constructor stores its arguments in the shared items,
 * primary, secondary and index slots and sets kind. invoke casts those slots back to the types
 * that kind implies and casts p1 to the receiver it expects, so a mismatched p1 throws
 * ClassCastException. Kinds 0 and 3 fill a lazy list with dropdown rows, kind 1 forwards to an OTP
 * element helper, and kind 2 sets directional focus.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import com.renlevel.ui.screens.catchup.DateDropdownItemContent
import com.renlevel.ui.screens.catchup.DateDropdownItemContentType
import com.stripe.android.uicore.elements.OTPElement
import com.stripe.android.uicore.elements.OTPElementUIKt
import java.util.ArrayList

class ScreenLambdaHolder : (Any?) -> Any? {
    /**
     * Set by the constructor: 0 for the string dropdown, 1 for OTP, 2 for focus properties and 3
     * for the date dropdown. invoke treats any value other than 0, 1 and 2 the same as 3.
     */
    val kind: Int
    val index: Int
    val items: Any?
    val primary: Any?
    val secondary: Any?

    constructor(index: Int, primary: FocusRequester, secondary: FocusRequester, items: List<FocusRequester>) {
        kind = 2
        this.index = index
        this.primary = primary
        this.secondary = secondary
        this.items = items
    }

    constructor(items: String, primary: OTPElement, index: Int, secondary: FocusManager) {
        kind = 1
        this.items = items
        this.primary = primary
        this.index = index
        this.secondary = secondary
    }

    constructor(primary: ArrayList<*>, index: Int, secondary: (Int) -> Unit, items: List<String>) {
        kind = 3
        this.primary = primary
        this.index = index
        this.secondary = secondary
        this.items = items
    }

    constructor(items: List<String>, index: Int, secondary: (Int) -> Unit, primary: List<FocusRequester>) {
        kind = 0
        this.items = items
        this.index = index
        this.secondary = secondary
        this.primary = primary
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> { 
                val scope = p1 as LazyListScope
                val list = items as List<String>
                val selected = secondary as (Int) -> Unit
                val itemRequesters = primary as List<FocusRequester>
                // Emits one row per string with a null key, so rows are identified by position.
                // index, the selection callback and the per-row FocusRequesters go to each row's
                // content unchanged.
                scope.items(
                    list.size,
                    null,
                    DropdownItemContentType(list),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        DropdownItemContent(list, index, selected, itemRequesters)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit 
            }
            1 -> { 
                val label = items as String
                val fillerElement = primary as OTPElement
                val maxSbOtpFieldsCount = index
                val focusManager = secondary as FocusManager
                val value = p1 as TextFieldValue
                // p1 must be a TextFieldValue, and the helper's result is returned as is.
                return OTPElementUIKt.a(label, fillerElement, maxSbOtpFieldsCount, focusManager, value)
            }
            2 -> { 
                val focusProperties = p1 as FocusProperties
                val navRequester = primary as FocusRequester
                val shortcutsRequester = secondary as FocusRequester
                // index picks the left target out of items, so it must lie within that list or the
                // get throws IndexOutOfBoundsException.
                val settingsRequester = (items as List<*>)[index] as FocusRequester
                focusProperties.up = navRequester
                focusProperties.down = shortcutsRequester
                focusProperties.left = settingsRequester
                // FocusRequester.Cancel makes a right move from this node end without focus
                // changing.
                focusProperties.right = FocusRequester.Cancel
                return Unit 
            }
            else -> { 
                val scope = p1 as LazyListScope
                val days = primary as ArrayList<*>
                val selectedIndex = secondary as (Int) -> Unit
                val labels = items as List<String>
                // The row count comes from days rather than labels. As in kind 0, rows have no key
                // and index goes to each row's content unchanged.
                scope.items(
                    days.size,
                    null,
                    DateDropdownItemContentType(days),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        DateDropdownItemContent(
                            days,
                            index,
                            selectedIndex,
                            labels
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit 
            }
        }
    }

}
