/*
 * Draws the fullscreen channel panel inside a BoxWithConstraints as a column pinned to the box's
 * centre-right edge. The column is 34% of the maximum width wide, with a dark background, a faint
 * white border and inner padding. It holds a title, a subtitle and an 18 dp spacer, then either an
 * empty-state message when there are no channels or the scrolling list. The list is a remembered
 * composable lambda wrapping TelevisionFullscreenChannelListContent, which is handed to
 * ProvideAppleTvScrollBehavior, so the channel data and focus objects reach the list through that
 * object's fields.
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
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import composenode.NodeUpdaters
import org.bouncycastle.jcajce.provider.digest.a_2

private class TelevisionFullscreenChannelPanelContent(
    val channels: List<TelevisionChannel>,
    val firstRequester: FocusRequester,
    val onBack: () -> Unit,
    val listState: LazyListState,
    val selectedIndex: Int,
    val requesters: List<FocusRequester>,
    val selectedKey: String?,
    val onSourceSelected: (Int, TelevisionChannelSource) -> Unit,
    val onEnter: () -> Unit,
    val selectedKeyState: MutableState<String?>,
    val sourceRequesters: SnapshotStateMap<String, FocusRequester>,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(
        `$this$BoxWithConstraints`: BoxWithConstraintsScope,
        composer: Composer,
        `$changed`: Int,
    ) {
        // When the caller did not say, bits 1-2 record whether the constraints scope changed (4)
        // or not (2).
        var `$changed`: Int = `$changed`
        if ((`$changed` and 6) == 0) {
            `$changed` = `$changed` or if (composer.changed(`$this$BoxWithConstraints`)) 4 else 2
        }
        // The panel is skipped only when bits 0, 1 and 4 read exactly 18 and the composer is
        // skipping. With a caller value of 0 and an unchanged scope the flags are 2, so the panel
        // is drawn again.
        if (((`$changed` and 19) != 18) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1918560093,
                    `$changed`,
                    -1,
                    "com.renlevel.ui.screens.TelevisionFullscreenChannelPanel.<anonymous> (TelevisionPlayer.kt:1589)",
                )
            }
            // The width follows the box's constraints: for a maxWidth of 1000 dp the panel is 340
            // dp wide.
            val panelWidth = `$this$BoxWithConstraints`.maxWidth.times(0.34f)
            // Order matters here. Width before fillMaxSize keeps the fixed width while filling the
            // height. Padding after background and border insets only the content, by 22 dp
            // horizontally and 24 dp vertically, while the background covers the whole panel.
            val panelModifier = with(`$this$BoxWithConstraints`) { Modifier.align(Alignment.CenterEnd) }
                .width(panelWidth)
                .fillMaxSize()
                .background(Color(3708819488L))
                .border(Dp(1.0f), Color.White.copy(alpha = 0.08f))
                .padding(horizontal = Dp(22.0f), vertical = Dp(24.0f))
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode
            val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(panelModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // A column node is created on first insertion and reused afterwards; it stays open
            // until endNode, so the texts, spacer and list below become its children.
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
            // The title is limited to one line and ends with an ellipsis when the panel is too
            // narrow.
            Text(
                text = "Channels",
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                composer = composer,
                `$changed` = 200070,
                `$changed1` = 3120,
                `$default` = 120786,
            )
            a_2.r(6, Modifier.Companion, composer, 6)
            Text(
                text = "Select a channel without leaving the player",
                color = Color(4290299608L),
                fontSize = 14.sp,
                composer = composer,
                `$changed` = 3462,
                `$changed1` = 0,
                `$default` = 131058,
            )
            Spacer(
                Modifier.height(Dp(18f)),
                composer,
                6,
            )
            // Each branch has its own replace group, so switching between an empty and a non-empty
            // list drops one branch's slots instead of mixing them with the other's.
            if (channels.isEmpty()) {
                composer.startReplaceGroup(-951353337)
                // firstRequester and onBack are handed to EmptyOverlayMessage, with onBack given
                // in two argument positions.
                EmptyOverlayMessage(
                    "Channels unavailable",
                    firstRequester,
                    onBack,
                    null,
                    onBack,
                    composer,
                    54,
                    8,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-950945935)
                // The list is wrapped with a scroll behaviour scale of 0.12. Its composable lambda
                // is remembered under key -744294781, the same number the list content uses for
                // its trace event.
                ProvideAppleTvScrollBehavior(
                    scale = 0.12f,
                    0,
                    null,
                    null,
                    rememberComposableLambda(
                        -744294781,
                        true,
                        TelevisionFullscreenChannelListContent(
                            listState, this.channels, this.selectedIndex, this.requesters, this.selectedKey,
                            onSourceSelected, onBack, onEnter, selectedKeyState, sourceRequesters,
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
            // Closes the column node opened above, so every child of the panel must be emitted
            // before this point.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
