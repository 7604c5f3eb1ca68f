/*
 * Draws a caption track panel inside a BoxWithConstraints. The panel sits at the right edge and is
 * sized from the box's maxWidth. A column node holds a title, a subtitle and a spacer. Then one of
 * two branches follows: with no choices, an inner column shows a message and an "Off" row that
 * uses focusRequesters[0]; otherwise every constructor value is handed to CaptionPanelListContent,
 * which ProvideAppleTvScrollBehavior wraps. The column nodes are opened and closed by hand, so
 * each startReusableNode must be matched by an endNode in the same order.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getCurrentCompositeKeyHashCode
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

import composeutil.ComposerGroupHelper
import nodeutil.ComposeNodeHelper
import org.bouncycastle.jcajce.provider.digest.a_2

/**
 * Holds the panel's inputs; the list branch forwards all of them, while the empty branch uses only
 * hasSelection, focusRequesters[0], onDismiss and onClearSelection.
 */
internal class CaptionPanelBoxContent(
    val listState: LazyListState,
    val selectedIndex: Int?,
    val choices: List<TrackChoice>,
    val focusRequesters: List<FocusRequester>,
    val onDismiss: () -> Unit,
    val onClearSelection: () -> Unit,
    val onSelect: (TrackChoice) -> Unit,
    val hasSelection: Boolean,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When the caller did not set the scope's change bits, the composer is asked: 4 marks the
        // scope as changed and 2 marks it as the same.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) {
                4
            } else {
                2
            }
        }
        // Masked flags of 18 mean the scope is the same; while the composer is skipping, the
        // previously composed panel is kept and nothing below runs.
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                683799662,
                dirty,
                -1,
                "com.renlevel.ui.screens.TelevisionFullscreenCaptionPanel.<anonymous> (TelevisionPlayer.kt:1734)",
            )
        }
        // The panel takes 34% of the available width; with a maxWidth of 960.dp it is 326.4.dp
        // wide.
        val panelWidth = scope.maxWidth * 0.34f
        // align needs the box scope as receiver, hence with(scope). The width is applied before
        // fillMaxSize, so the panel keeps that width and fills only the height. Padding comes
        // after background and border, so both of those cover the whole panel while the content is
        // inset by 22.dp horizontally and 24.dp vertically.
        val modifier = with(scope) { Modifier.align(Alignment.CenterEnd) }.width(panelWidth).fillMaxSize()
            .background(Color(3708819488L)).border(
                width = 1.dp,
                color = Color.White.copy(alpha = 0.08f),
            ).padding(
                horizontal = 22.dp,
                vertical = 24.dp,
            )

        // Children are stacked from the top and aligned to the start edge, with no spacing between
        // them.
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val keyHashCode = getCurrentCompositeKeyHashCode(composer, 0)
        // Folds the 64-bit composite key hash into an Int by xoring its high and low halves.
        val keyHash = (keyHashCode xor (keyHashCode ushr 32)).toInt()
        val localMap = composer.currentCompositionLocalMap
        val columnModifier = composer.materializeModifier(modifier)
        val constructor = ComposeUiNode.Constructor
        // A missing applier means no node can be emitted, so invalidApplier is called before the
        // node is started.
        if (composer.applier == null) {
            invalidApplier()
        }
        composer.startReusableNode()
        // A new column node is created on first composition; later passes reuse the node already
        // in the slot table.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        // Applies measure policy, composition locals, key hash and modifier to the column node.
        ComposeNodeHelper.setMeasurePolicyAndLocals(ComposeUiNode.Companion, composer, columnPolicy, composer, localMap)
        Updater<ComposeUiNode>(composer).set(
            columnModifier,
            ComposeNodeHelper.applyCompositeKeyHash(ComposeUiNode.Companion, composer, keyHash, composer),
        )
        Text(
            text = "Closed captions",
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            `$composer` = composer,
            `$changed` = 200070,
            `$changed1` = 3120,
        )
        a_2.r(6, Modifier, composer, 6)
        Text(
            text = "Choose a caption track to test",
            color = Color(4290299608L),
            fontSize = 14.sp,
            `$composer` = composer,
            `$changed` = 3462,
            `$changed1` = 0,
        )
        Spacer(
            modifier = Modifier.height(18.dp),
            `$composer` = composer,
            `$changed` = 6,
        )
        // With no choices, an inner column spaced 14.dp apart holds the message and an Off row
        // instead of a list.
        if (choices.isEmpty()) {
            composer.startReplaceGroup(1534555672)
            val emptyPolicy = columnMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.Start, composer, 6)
            val emptyKeyHashCode = getCurrentCompositeKeyHashCode(composer, 0)
            val emptyKeyHash = (emptyKeyHashCode xor (emptyKeyHashCode ushr 32)).toInt()
            val emptyLocalMap = composer.currentCompositionLocalMap
            val emptyModifier = composer.materializeModifier(Modifier)
            val emptyConstructor = ComposeUiNode.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(emptyConstructor)
            } else {
                composer.useNode()
            }
            ComposeNodeHelper.setMeasurePolicyAndLocals(
                ComposeUiNode.Companion,
                composer,
                emptyPolicy,
                composer,
                emptyLocalMap,
            )
            Updater<ComposeUiNode>(composer).set(
                emptyModifier,
                ComposeNodeHelper.applyCompositeKeyHash(ComposeUiNode.Companion, composer, emptyKeyHash, composer),
            )
            Text(
                text = "No caption tracks exposed by this channel",
                color = Color(4292666864L),
                fontSize = 16.sp,
                `$composer` = composer,
                `$changed` = 3462,
                `$changed1` = 0,
            )
            // Off is shown as selected exactly when hasSelection is false.
            val offSelected = !hasSelection
            // Throws if focusRequesters is empty; slot 0 belongs to the Off row, and list rows use
            // index + 1.
            val offRequester = focusRequesters[0]
            composer.startReplaceGroup(-1143153582)
            // These callbacks have no inputs to compare, so each is created only on the first pass
            // and reused after that.
            var rememberedDown = composer.rememberedValue()
            if (rememberedDown === Composer.Empty) {
                rememberedDown = DefaultStateFactory2(13)
                composer.updateRememberedValue(rememberedDown)
            }
            val onDown = rememberedDown as () -> Unit
            var rememberedUp = ComposerGroupHelper.rememberedValueInGroup(composer, -1143152398)
            if (rememberedUp === Composer.Empty) {
                rememberedUp = DefaultStateFactory2(14)
                composer.updateRememberedValue(rememberedUp)
            }
            val onUp = rememberedUp as () -> Unit
            composer.endReplaceGroup()
            // Triggering the Off row calls onDismiss rather than onSelect.
            televisionCaptionOptionRow(
                label = "Off",
                selected = offSelected,
                focusRequester = offRequester,
                onTrigger = onDismiss,
                onClearSelection = onClearSelection,
                onDown = onDown,
                onUp = onUp,
                `$composer` = composer,
                `$changed` = 1769478,
            )
            // Closes the inner column node before its replace group ends; reversing the order
            // would unbalance the composer.
            composer.endNode()
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1535331044)
            // rememberComposableLambda keeps one lambda instance under key -260322808 and swaps in
            // the new CaptionPanelListContent block, so the list content is not recreated on each
            // pass.
            ProvideAppleTvScrollBehavior(
                0.12f,
                0,
                null,
                null,
                rememberComposableLambda(
                    -260322808,
                    true,
                    CaptionPanelListContent(
                        listState,
                        selectedIndex,
                        focusRequesters,
                        choices,
                        onDismiss,
                        onClearSelection,
                        onSelect,
                        hasSelection,
                    ),
                    composer,
                    54,
                ),
                composer,
                196662,
                28,
            )
            composer.endReplaceGroup()
        }
        // Closes the outer column node started before the title; both branches above leave their
        // own nodes and groups closed, so this endNode pairs with that start.
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
