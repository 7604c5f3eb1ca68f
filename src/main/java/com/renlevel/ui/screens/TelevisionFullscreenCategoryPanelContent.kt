/*
 * Draws the side panel of the fullscreen player: a column holding a title, a subtitle, and either
 * an empty-state message or the scrolling list. Three modes come from the flags: channels when
 * showChannels is true, categories when only showCategories is true, and playlists otherwise. The
 * same order picks the title, the subtitle and the back action. When panelStep is 0,
 * EmptyOverlayMessage is shown. For any other step, a TelevisionFullscreenCategoryListContent is
 * given to AppleTvScrollContainer. The column's layout node is opened and closed by hand around
 * these children.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.util.AppleTvScrollContainer
import composenode.NodeUpdates
import org.bouncycastle.jcajce.provider.digest.a_2

internal class TelevisionFullscreenCategoryPanelContent(
    val showChannels: Boolean,
    val group: TelevisionPlayerGroup,
    val showCategories: Boolean,
    val category: TelevisionPlayerCategory?,
    val panelStep: Int,
    val onBack: () -> Unit,
    val onSelectCategory: () -> Unit,
    val onSelectPlaylist: () -> Unit,
    val focusRequester: FocusRequester,
    val listState: LazyListState,
    val selectionState: MutableState<Any?>,
    val items: List<Any?>,
    val title: String,
    val subtitle: String,
    val itemContent: Function4<*, *, *, *, *>,
    val onItemClick: Function2<*, *, *>,
    val categories: List<TelevisionPlayerCategory>,
    val onCategoryClick: (String) -> Unit,
    val focusMemory: SnapshotStateMap<Any?, Any?>
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(
        scope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // The scope is compared so that a new one, whose maxWidth sets the panel width, forces a
        // run. Skipping happens only when the flags match the skip pattern and the composer is
        // skipping.
        if (dirty and 0x13 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1107772516, dirty, -1,
                    "com.renlevel.ui.screens.TelevisionFullscreenCategoryPanel.<anonymous> (TelevisionPlayer.kt:1108)"
                )
            }
            // The panel takes 36% of the available width.
            val panelModifier = Modifier
                .width(scope.maxWidth * 0.36f)
                .fillMaxSize()
                .background(Color(3708819488L))
                .border(1.dp, Color.White.copy(alpha = 0.14f))
                .padding(horizontal = 22.dp, vertical = 24.dp)
            // Children are stacked from the top and aligned to the start edge inside the modifier
            // built above. With a maxWidth of 1000.dp, that modifier gives a 360.dp wide panel.
            // Because width comes before fillMaxSize, fillMaxSize can only stretch the height.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHashCode = composer.compositeKeyHashCode
            // The 64-bit key hash is folded into an Int by xoring its high half into its low half.
            // For example, 0x1_0000_0002 becomes 0x1_0000_0003, which toInt turns into 3.
            val keyHash = (keyHashCode xor (keyHashCode ushr 32)).toInt()
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(panelModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val constructor = nodeCompanion.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // While inserting, a new ComposeUiNode is created; on later runs the existing node is
            // reused. Everything emitted before endNode becomes this column's children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            // The measure policy and the composition locals go to the node before the modifier and
            // the key hash are set.
            NodeUpdates.setMeasurePolicyAndLocals(nodeCompanion, composer, measurePolicy, composer, localMap)
            updater.set(
                materializedModifier,
                NodeUpdates.applyKeyHashAndGetSetModifier(nodeCompanion, composer, keyHash, composer)
            )
            // The title falls back in mode order. For example, with showChannels false and
            // showCategories true, it is category.category.label; category must then be non-null
            // or the !! throws.
            Text(
                if (showChannels) group.label else if (showCategories) category!!.category.label else "Categories",
                null, Color.White, 28.sp, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 200064, 0, 131026
            )
            a_2.r(6, Modifier, composer, 6)
            Text(
                if (showChannels) "Choose a channel" else if (showCategories) "Choose a category" else "Choose a playlist",
                null, Color(4290299608L), 14.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 3456, 0, 131058
            )
            a_2.r(18, Modifier, composer, 6)
            // Only step 0 shows the empty message; every other value of panelStep shows the list.
            if (panelStep == 0) {
                composer.startReplaceGroup(832814678)
                // backAction is onBack for channels, onSelectCategory for categories and
                // onSelectPlaylist for playlists.
                val backAction = if (showChannels) onBack else if (showCategories) onSelectCategory else onSelectPlaylist
                // Each branch that reads a stored value has its own inner group, so switching
                // modes never hands one branch the value stored by the other.
                composer.startReplaceGroup(-1635691161)
                val onClick: () -> Unit
                // In playlist mode, the click action is stored once on the first run and never
                // replaced, because it depends on no inputs. In the other modes it is backAction.
                if (!showChannels && !showCategories) {
                    composer.startReplaceGroup(-1635689519)
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue === Composer.Empty) {
                        rememberedValue = DefaultStateFactory2(16)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    onClick = rememberedValue as () -> Unit
                    composer.endReplaceGroup()
                } else {
                    onClick = backAction
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1635688342)
                // onUp starts as onSelectPlaylist and stays that way only in playlist mode.
                // Channel and category modes use an action stored once, in the same way as the
                // click action above.
                var onUp = onSelectPlaylist
                if (showChannels || showCategories) {
                    composer.startReplaceGroup(-1635686607)
                    var rememberedValue2 = composer.rememberedValue()
                    if (rememberedValue2 === Composer.Empty) {
                        rememberedValue2 = DefaultStateFactory2(17)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    onUp = rememberedValue2 as () -> Unit
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
                // The message text is fixed, whatever the mode. The focusRequester and the three
                // chosen actions are passed along with it.
                EmptyOverlayMessage(
                    "No channels available", focusRequester, onClick, onUp, backAction,
                    composer, 54, 0
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(833604093)
                // The list content object is rebuilt on each run and wrapped with the same key
                // that its own trace uses. Because the match is by position, onSelectCategory
                // fills onFocusNext, onCategoryClick fills onCategorySelect and onSelectPlaylist
                // fills onPlaylistClick.
                AppleTvScrollContainer(
                    0.12f, 0, null, null,
                    rememberComposableLambda(
                        1986800778, true,
                        TelevisionFullscreenCategoryListContent(
                            listState, showChannels, group, selectionState, items, title, subtitle,
                            itemContent, category, onBack, showCategories, onItemClick, onSelectCategory,
                            categories, onCategoryClick, onSelectPlaylist, focusMemory
                        ),
                        composer, 54
                    ),
                    composer, 196662, 28
                )
                composer.endReplaceGroup()
            }
            // Closes the node started before the title, which ends the column's list of children.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
