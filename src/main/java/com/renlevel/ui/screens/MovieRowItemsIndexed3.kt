/*
 * Composes one poster card per movie in a lazy row and wires up its focus handling. For each index
 * it picks the card's FocusRequester and starts a disposable effect keyed on the focus key and
 * that requester. It then extends the card's modifier through two helper calls, each taking a
 * remembered lambda, and remembers a select action and a focus handler for the card. Each
 * remembered object is rebuilt only when one of the values it captures changes. The whole body is
 * skipped when the change flags report nothing relevant.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.viewModels.EinthusanViewModel
import kotlinx.coroutines.CoroutineScope
import org.bouncycastle.jcajce.provider.digest.a_2
import app.compose.util.ComposeHelpers

/**
 * Called for each item index with the item scope, composer and caller flags; the constructor
 * values are the inputs the remembered objects below capture and compare.
 */
class MovieRowItemsIndexed3(
    val movies: List<EinthusanMovie>,
    val language: String,
    val focusRequesterMap: Map<String, FocusRequester>,
    val firstRequester: FocusRequester,
    val focusedKeys: Map<String, FocusRequester>,
    val movieList: List<EinthusanMovie>,
    val hasMore: Boolean,
    val topRequester: FocusRequester,
    val bottomRequester: FocusRequester,
    val extraRequester: FocusRequester,
    val onLeftEdge: () -> Unit,
    val onRightEdge: () -> Unit,
    val onUpEdge: () -> Unit,
    val onDownEdge: () -> Unit,
    val focusedIndex: MutableState<Int>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val onMovieSelected: (EinthusanMovie) -> Unit,
    val onMovieLongPress: () -> Unit,
    val onFocusChanged: (Any?) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        unchanged: Int,
    ) {
        // Change flags for the item scope and the index
        var dirty = unchanged
        // If the caller left the scope bits (mask 6) unset, ask the composer: 4 means changed, 2
        // unchanged.
        if ((unchanged and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or unchanged
        }
        // Same for the index in bits 0x30: 32 means changed, 16 unchanged; an unset 0 with a new
        // index adds 32 here.
        if ((unchanged and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body runs unless dirty and 0x93 equals 146 (bits 2, 16 and 128 set, bit 1 clear);
        // with both inputs freshly unchanged, dirty is 18, 18 and 0x93 is 18, so it still runs.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                )
            }
            // Throws for an index outside movies, so each index passed in must lie within this
            // list.
            val item = movies[index]
            // This group, the one at the next start and the later one must each close at their
            // matching endReplaceGroup, inner groups first.
            composer.startReplaceGroup(-1684879376)
            val focusKey = EinthusanViewModel.buildFocusKey(language, item)
            // getValue throws if the key is absent, so every movie needs a requester registered
            // under its focus key.
            val requester = focusRequesterMap.getValue(focusKey)
            // The first card is reached through firstRequester instead of its map entry; other
            // cards use their keyed requester.
            val activeRequester = if (index == 0) firstRequester else requester
            composer.startReplaceGroup(-1439817207)
            val keyChanged = composer.changedInstance(focusedKeys) or
                composer.changed(focusKey) or
                composer.changed(activeRequester)
            // Remembered slots are read in call order, so the remembered blocks in this body must
            // keep their count and sequence, or each would read another's stored object.
            var disposeEffect = composer.rememberedValue()
            // Rebuilt when the key map instance, the focus key or the requester changes;
            // Composer.Empty marks a slot with nothing stored yet.
            if (keyChanged || disposeEffect == Composer.Empty) {
                disposeEffect = EinthusanMovieRowKeyEffect(focusedKeys, focusKey, activeRequester)
                composer.updateRememberedValue(disposeEffect)
            }
            val disposeEffectFunc = disposeEffect as DisposableEffectScope.() -> DisposableEffectResult
            composer.endReplaceGroup()
            // The effect is disposed and started again whenever focusKey or activeRequester
            // changes between compositions.
            DisposableEffect(focusKey, activeRequester, disposeEffectFunc, composer, 0)
            val posterCardTitle = item.title
            val posterCardImageUrl = item.imageUrl
            // Attaches the chosen requester, so focus requests on it land on this card.
            val posterCardModifier = Modifier.focusRequester(activeRequester)
            composer.startReplaceGroup(-1439794660)

            // True when the index differs from the one seen in the previous composition
            val indexFlags = (dirty and 0x70) xor 0x30
            // Index test: index bits 32 give indexFlags 16 and the second clause holds; bits 16
            // give 32 and both clauses fail; only a value above 32, such as 112 from bits 0x40,
            // asks composer.changed(index).
            val modifierChanged = ((indexFlags > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or
                composer.changedInstance(movieList) or
                composer.changed(firstRequester) or
                composer.changedInstance(focusRequesterMap) or
                composer.changed(hasMore) or
                composer.changed(topRequester) or
                composer.changed(bottomRequester) or
                composer.changed(extraRequester)
            var focusModifier = composer.rememberedValue()
            // Rebuilt when the index, movieList, hasMore or any of the captured requesters or the
            // requester map changes.
            if (modifierChanged || focusModifier == Composer.Empty) {
                focusModifier = EinthusanMovieRowWrap(
                    index,
                    movieList,
                    hasMore,
                    topRequester,
                    bottomRequester,
                    extraRequester,
                    firstRequester,
                    focusRequesterMap,
                )
                composer.updateRememberedValue(focusModifier)
            }
            val focusModifierFunc = focusModifier as Function1<Any?, Any?>
            // Its result feeds the next helper call, so the two remembered lambdas are applied in
            // this order.
            val modifier1 = a_2.d(
                posterCardModifier,
                focusModifierFunc,
                composer,
                -1439773834,
            )
            // Rebuilt when any edge callback, the index, movieList, hasMore, the focusedIndex
            // state object, the scope, listState or topRequester changes.
            val edgeChanged = composer.changed(onLeftEdge) or
                composer.changed(onRightEdge) or
                ((indexFlags > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or
                composer.changed(onUpEdge) or
                composer.changedInstance(movieList) or
                composer.changed(hasMore) or
                composer.changed(onDownEdge) or
                composer.changed(focusedIndex) or
                composer.changedInstance(this.scope) or
                composer.changed(listState) or
                composer.changed(topRequester)
            var edgeFocusModifier = composer.rememberedValue()
            if (edgeChanged || edgeFocusModifier == Composer.Empty) {
                edgeFocusModifier = EinthusanMovieRowEdge(
                    onLeftEdge,
                    onRightEdge,
                    index,
                    onUpEdge,
                    movieList,
                    hasMore,
                    onDownEdge,
                    this.scope,
                    focusedIndex,
                    listState,
                    topRequester,
                )
                composer.updateRememberedValue(edgeFocusModifier)
            }
            val edgeFocusModifierFunc = edgeFocusModifier as Function1<Any?, Any?>
            // modifier2 is the modifier finally handed to TvPosterCard.
            val modifier2 = a_2.D(
                modifier1,
                edgeFocusModifierFunc,
                composer,
                -1439726707,
            )
            // Rebuilt only when the callback or the movie changes, so recompositions with equal
            // inputs keep the same action instance.
            val selectChanged = composer.changed(onMovieSelected) or
                composer.changed(item)
            var selectAction = composer.rememberedValue()
            if (selectChanged || selectAction == Composer.Empty) {
                selectAction = EinthusanMovieRowSelect(onMovieSelected, item)
                composer.updateRememberedValue(selectAction)
            }
            val selectFunc = selectAction as Function0<Unit>
            // Here focusedIndex is checked through ComposeHelpers.changedState instead of
            // composer.changed, and the index test repeats the one above.
            val focusStateChanged = ComposeHelpers.changedState(
                composer,
                -1439737310,
                focusedIndex,
            ) or ((indexFlags > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or
                composer.changed(onMovieLongPress) or
                composer.changed(onFocusChanged) or
                composer.changed(focusKey)
            var focusStateModifier = composer.rememberedValue()
            if (focusStateChanged || focusStateModifier == Composer.Empty) {
                // Captures index, focusKey and focusedIndex, so it is rebuilt whenever the card is
                // composed for another index or key.
                focusStateModifier = EinthusanMovieRowFocus(
                    index,
                    onMovieLongPress,
                    onFocusChanged,
                    focusKey,
                    focusedIndex,
                )
                composer.updateRememberedValue(focusStateModifier)
            }
            val focusStateModifierFunc = focusStateModifier as Function1<Any?, Any?>
            composer.endReplaceGroup()
            // Receives the chained modifier, fixed dp sizes, crop scaling, the remembered select
            // action and the focus handler.
            TvPosterCard(
                posterCardTitle,
                posterCardImageUrl,
                null,
                false,
                null,
                modifier2,
                Dp(170f),
                Dp(250f),
                ContentScale.Crop,
                true,
                false,
                false,
                false,
                0.0f,
                0.0f,
                selectFunc,
                focusStateModifierFunc,
                composer,
                920125440,
                0,
                195612,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the card from the last composition in place, along with its
            // remembered objects.
            composer.skipToGroupEnd()
        }
    }
}
