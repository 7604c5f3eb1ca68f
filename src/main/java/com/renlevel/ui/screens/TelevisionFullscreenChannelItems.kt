/*
 * Renders one entry of a lazy channel list: for an item index it emits a column node holding the
 * channel row and, when that channel is expanded, one row per source below it. Expansion is shared
 * through selectedKeyState: a channel counts as expanded only while that state equals its
 * channelKey and it has more than one source. Focus moves through FocusRequester objects. Each
 * channel row uses requesters[index], and source rows use the requester that
 * getOrCreateFocusRequesterByKey returns from sourceRequesters for their sourceKey. The up/down
 * callbacks chain a channel, its sources, then the next channel. Each callback is kept in the
 * composer's remembered slots and rebuilt only when a value it captures changes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import composenode.NodeUpdaters

class TelevisionFullscreenChannelItems(
    val channels: List<TelevisionChannel>,
    val selectedIndex: Int,
    val requesters: List<FocusRequester>,
    val selectedKeyState: MutableState<String?>,
    val selectedKey: String?,
    val onSourceSelected: (Int, TelevisionChannelSource) -> Unit,
    val onEnter: () -> Unit,
    val onExit: () -> Unit,
    val sourceRequesters: SnapshotStateMap<String, FocusRequester>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Called with the item scope, the item index and change flags; index must be valid for both
     * channels and requesters, since both are read with plain indexing and throw otherwise.
     */
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        `$changed`: Int,
    ) {
        var localChanged: Int = `$changed`
        // Bits 1-2 of the flags describe scope; when the caller left them zero the composer is
        // asked, and 4 (changed) or 2 (unchanged) is recorded so later checks can rely on the
        // bits.
        if ((`$changed` and 6) == 0) {
            localChanged = localChanged or
                if (composer.changed(scope)) {
                    4
                } else {
                    2
                }
        }
        // The same is done for index in bits 4-5, recording 32 when it changed and 16 when it did
        // not.
        if ((`$changed` and 0x30) == 0) {
            localChanged = localChanged or
                if (composer.changed(index)) {
                    32
                } else {
                    16
                }
        }
        // The first argument to shouldExecute is false only when the bits under mask 0x93 equal
        // 146: scope unchanged (2), index unchanged (16), bit 128 set by the caller and bit 0
        // clear. If the caller passes 0 and nothing changed, the flags become 18, which differs
        // from 146, so the body still runs.
        if (composer.shouldExecute(
                (localChanged and 0x93) != 146,
                localChanged and 1,
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    localChanged,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                )
            }
            val channel = channels[index]
            composer.startReplaceGroup(1529012352)
            val isChannelSelected = index == selectedIndex
            // Single-source channels never expand, even when their key is stored, because
            // sourceCount must exceed 1.
            val isExpanded = (selectedKeyState.value == channel.channelKey) && (channel.sourceCount > 1)
            // This is null for the last channel, so moving down from the end of the list requests
            // no focus.
            val nextFallback = requesters.getOrNull(index + 1)

            val measurePolicy = columnMeasurePolicy(
                Arrangement.spacedBy(Dp(6f)),
                Alignment.Start,
                composer,
                6,
            )
            // The composer's 64-bit key hash is folded into an Int by xoring its upper half into
            // its lower half before the node records it.
            val keyHash = composer.compositeKeyHashCode
            val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(Modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // A fresh layout node is created while inserting; on recomposition the existing node
            // is reused, and only its measure policy, locals, modifier and key hash are set again.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            NodeUpdaters.setMeasurePolicyAndLocals(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
            Updater<ComposeUiNode>(composer).set(
                materialized,
                NodeUpdaters.updateCompositeKeyHash(ComposeUiNode.Companion, composer, compositeKeyHash, composer),
            )
            val requester = requesters[index]
            // True when the index argument may differ from the previous composition
            val indexBits = (localChanged and 0x70) xor 0x30

            composer.startReplaceGroup(-988633497)
            // The click handler is rebuilt when the channel instance, its expansion, the selection
            // callback or the index changes.
            val clickInvalid = composer.changedInstance(channel) or composer.changed(isExpanded) or
                composer.changed(onSourceSelected) or
                ((indexBits > 32 && composer.changed(index)) || (localChanged and 0x30) == 32)
            var onClickValue = composer.rememberedValue()
            if (clickInvalid || onClickValue == Composer.Empty) {
                // With several sources a click toggles expansion: when collapsed it stores
                // channelKey, and when expanded it stores null. With one source it selects that
                // source directly, and with none it does nothing.
                onClickValue = {
                    if (channel.sourceCount > 1) {
                        selectedKeyState.value = if (isExpanded) null else channel.channelKey
                    } else {
                        channel.sources.firstOrNull()?.let { onSourceSelected(index, it) }
                    }
                }
                composer.updateRememberedValue(onClickValue)
            }
            val onClick = onClickValue as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-988616182)
            val focusInvalid = ((indexBits > 32 && composer.changed(index)) || (localChanged and 0x30) == 32) or
                composer.changedInstance(requesters)
            var onFocusValue = composer.rememberedValue()
            if (focusInvalid || onFocusValue == Composer.Empty) {
                // requesters[index] is read each time the handler runs, not when it is created.
                onFocusValue = { requesters[index].requestFocus() }
                composer.updateRememberedValue(onFocusValue)
            }
            val onFocus = onFocusValue as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-988605247)
            val downInvalid = composer.changed(isExpanded) or composer.changedInstance(channel) or
                composer.changed(selectedKey) or composer.changed(nextFallback)
            var onDownValue = composer.rememberedValue()
            if (downInvalid || onDownValue == Composer.Empty) {
                // When expanded, down goes to the source whose sourceKey equals selectedKey, or to
                // the first source if none matches; when collapsed it goes to the next channel's
                // requester.
                onDownValue = {
                    if (isExpanded) {
                        val target = channel.sources.firstOrNull { it.sourceKey == selectedKey }
                            ?: channel.sources.firstOrNull()
                        target?.let { getOrCreateFocusRequesterByKey(sourceRequesters, it.sourceKey).requestFocus() }
                    } else {
                        nextFallback?.requestFocus()
                    }
                }
                composer.updateRememberedValue(onDownValue)
            }
            val onDown = onDownValue as () -> Unit
            composer.endReplaceGroup()

            // The row gets the channel's own requester and the three remembered callbacks, while
            // onEnter and onExit are passed straight through.
            TelevisionFullscreenChannelRow(
                channel = channel,
                requester = requester,
                isSelected = isChannelSelected,
                isExpanded = isExpanded,
                selectedKey = selectedKey,
                onClick = onClick,
                onEnter = onEnter,
                onExit = onExit,
                onFocus = onFocus,
                onDown = onDown,
                composer = composer,
                stableRef = TelevisionChannel.`$stable`,
                `$dirty` = 0,
            )
            composer.startReplaceGroup(-988581073)
            // Collapsed channels emit no source rows, but the surrounding group is always started
            // and ended, so the slot layout around it stays the same in both cases.
            if (isExpanded) {
                channel.sources.forEachIndexed { sourceIndex, eachSource ->
                    val sourceRequester = getOrCreateFocusRequesterByKey(sourceRequesters, eachSource.sourceKey)
                    // Up from the first source returns to the channel row; from any later source
                    // it goes to the previous source.
                    val previousRequester =
                        if (sourceIndex == 0) {
                            requesters[index]
                        } else {
                            getOrCreateFocusRequesterByKey(
                                sourceRequesters,
                                channel.sources.get(sourceIndex - 1).sourceKey,
                            )
                        }
                    // Down from the last source falls through to the next channel's requester,
                    // which is null on the last channel.
                    val nextRequester =
                        channel.sources.getOrNull(sourceIndex + 1)
                            ?.let { getOrCreateFocusRequesterByKey(sourceRequesters, it.sourceKey) }
                            ?: nextFallback
                    // A source is marked selected only inside the channel at selectedIndex, so a
                    // matching sourceKey in another channel is not highlighted.
                    val isSelected = isChannelSelected && eachSource.sourceKey == selectedKey

                    // These groups sit inside the loop with fixed keys, so remembered callbacks
                    // are matched by position. Each one is rebuilt when the source, index,
                    // callback or requester it captures differs from the one at that position last
                    // time.
                    composer.startReplaceGroup(-1578389190)
                    val selectorChanged = composer.changed(onSourceSelected)
                    val indexChanged = (indexBits > 32 && composer.changed(index)) || (localChanged and 0x30) == 32
                    val sourceClickInvalid = indexChanged or selectorChanged or composer.changed(eachSource)
                    var sourceClickValue = composer.rememberedValue()
                    if (sourceClickInvalid || sourceClickValue == Composer.Empty) {
                        sourceClickValue = { onSourceSelected(index, eachSource) }
                        composer.updateRememberedValue(sourceClickValue)
                    }
                    val onSourceClick = sourceClickValue as () -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1578381646)
                    val upInvalid = composer.changed(previousRequester)
                    var onUpValue = composer.rememberedValue()
                    if (upInvalid || onUpValue == Composer.Empty) {
                        onUpValue = { previousRequester.requestFocus() }
                        composer.updateRememberedValue(onUpValue)
                    }
                    val onUp = onUpValue as () -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1578378737)
                    val sourceDownInvalid = composer.changed(nextRequester)
                    var onSourceDownValue = composer.rememberedValue()
                    if (sourceDownInvalid || onSourceDownValue == Composer.Empty) {
                        onSourceDownValue = { nextRequester?.requestFocus() }
                        composer.updateRememberedValue(onSourceDownValue)
                    }
                    val onSourceDown = onSourceDownValue as () -> Unit
                    composer.endReplaceGroup()

                    TelevisionFullscreenSourceRow(
                        source = eachSource,
                        requester = sourceRequester,
                        isSelected = isSelected,
                        onClick = onSourceClick,
                        onEnter = onEnter,
                        onExit = onExit,
                        onUp = onUp,
                        onDown = onSourceDown,
                        composer = composer,
                        `$dirty` = 0,
                        `$changed` = 0,
                    )
                }
            }
            // The ends mirror the starts in reverse: first the source-rows group, then the column
            // node, then the item's outer replace group.
            composer.endReplaceGroup()
            composer.endNode()
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing relevant changed, so the item's previous output is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
