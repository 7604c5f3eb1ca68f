/*
 * Packs several unrelated single-argument callbacks into one function class: a kind code picks the
 * body, and an int index plus two untyped captured values carry the state that body needs. Each
 * instance is built once with its kind and captures, and nothing changes them afterwards, so every
 * call on the same instance runs the same branch with the same captures. Only the argument passed
 * to invoke varies from call to call. Each branch casts its captures and the argument to the types
 * it expects, so a mismatch between kind and argument fails with a cast exception.
 */
package androidx.compose.foundation

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.b
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.Placeable

import com.renlevel.ui.screens.home.FavouriteMoviesRowSpacing
import com.renlevel.ui.screens.player.SettingOptionRow
import com.renlevel.ui.screens.player.SettingSection
import com.renlevel.ui.screens.player.SettingSectionRow
import com.renlevel.ui.screens.player.ThumbnailTopPadding

/**
 * One function object shared by several lambdas. [kind] selects which body [invoke] runs;
 * [index], [captured1] and [captured2] hold the values that body captured.
 */
class j0 : (Any?) -> Any? {
    /**
     * Selects the invoke branch: 0 to 5 have their own bodies, and any other value falls through
     * to the section-list body.
     */
    @JvmField
    val kind: Int

    /**
     * Passed into every branch as the plain int captured beside the two object captures.
     */
    @JvmField
    val index: Int

    /**
     * Its runtime type must match what the chosen kind casts it to, or invoke throws.
     */
    @JvmField
    val captured1: Any?

    @JvmField
    val captured2: Any?

    constructor(
        index: Int,
        onFocused: ((Int) -> Unit)?,
        requester: FocusRequester,
        selectedIndex: MutableState<Int>,
    ) {
        // The kind is fixed here; the focus callback and selection state become the two captures.
        kind = 4
        this.index = index
        captured1 = onFocused
        captured2 = selectedIndex
    }

    /**
     * Stores the same fields as the next constructor; only the parameter order differs, so the two
     * signatures do not clash.
     */
    constructor(captured1: Any?, index: Int, captured2: Any?, kind: Int) {
        this.kind = kind
        this.captured1 = captured1
        this.index = index
        this.captured2 = captured2
    }

    constructor(captured1: Any?, captured2: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.captured1 = captured1
        this.captured2 = captured2
        this.index = index
    }

    /**
     * Kinds 0 to 3 return whatever their delegate returns, and kinds 4 and above return Unit.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> ScrollNode.a(
                captured1 as ScrollNode,
                index,
                captured2 as Placeable,
                value as Placeable.PlacementScope,
            )

            1 -> {
                @Suppress("UNCHECKED_CAST")
                `LazyListState$prefetchScope$1`.a(
                    captured1 as (Int) -> Unit,
                    index,
                    captured2 as LazyListMeasureResult,
                    value as LazyLayoutPrefetchState.PrefetchResultScope,
                )
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                b(
                    captured1 as String,
                    captured2 as List<String>,
                    index,
                    value as TextFieldBuffer,
                )
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                RecomposeScopeImpl.a(
                    captured1 as RecomposeScopeImpl,
                    index,
                    captured2 as MutableObjectIntMap<Any>,
                    value as Composition,
                )
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onFocused = captured1 as ((Int) -> Unit)?
                @Suppress("UNCHECKED_CAST")
                val selectedIndex = captured2 as MutableState<Int>
                val focusState = value as FocusState
                // Only a gain of focus acts; a focus loss leaves the selection and callback
                // untouched.
                if (focusState.isFocused) {
                    val spacing = FavouriteMoviesRowSpacing
                    // The selection is updated before the callback runs. With index 3,
                    // selectedIndex becomes 3 and then onFocused(3) is called, if a callback was
                    // given.
                    selectedIndex.value = index
                    onFocused?.invoke(index)
                }
                Unit
            }

            // Adds one row per option of a single section to the lazy list.
            5 -> {
                val section = captured1 as SettingSection
                @Suppress("UNCHECKED_CAST")
                val onNavigate = captured2 as (Int) -> Unit
                val scope = value as LazyListScope
                val topPadding = ThumbnailTopPadding
                val options = section.options
                // Each row gets its position among the options and the captured index, so three
                // options give rows 0, 1 and 2 that all share the same outer index.
                scope.itemsIndexed(options) { optionIndex, option ->
                    SettingOptionRow(section, option, optionIndex, index, onNavigate)
                }
                Unit
            }

            else -> {
                // Also reached for any kind outside 0 to 5; adds one row per section rather than
                // per option.
                @Suppress("UNCHECKED_CAST")
                val sections = captured1 as List<SettingSection>
                @Suppress("UNCHECKED_CAST")
                val onNavigate = captured2 as (Int) -> Unit
                val scope = value as LazyListScope
                val topPadding = ThumbnailTopPadding
                // Each row gets its section's position and the same captured index and navigate
                // callback.
                scope.itemsIndexed(sections) { sectionIndex, section ->
                    SettingSectionRow(section, sectionIndex, index, onNavigate)
                }
                Unit
            }
        }
}
