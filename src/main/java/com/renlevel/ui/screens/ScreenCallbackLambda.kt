/*
 * A one-argument callback whose job is chosen by `operation`, with seven positional slots holding
 * captured values cast to whatever that job needs. Operations 0, 1 and 5 add rows to a
 * LazyListScope: six loading rows, the SMB advanced settings list, and subscription products with
 * duplicates dropped. Operations 2, 3 and 4 react to a chosen category, catchup program or series
 * by writing MutableStates and calling the supplied open or play functions. Operation 6 and the
 * fallback attach a player listener or lifecycle observer inside a DisposableEffectScope and
 * return the disposal object that later detaches it. A slot holding the wrong type fails with
 * ClassCastException when its branch runs.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.prefs.SmbProtocolVersion
import com.renlevel.data.subscription.PackageTier
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.player.listTrackChoices
import com.renlevel.viewModels.SubscriptionUiState

/**
 * The arg slots have no fixed meaning; each branch gives them local names, and the same slot can
 * be a FocusRequester in one operation and a List in another.
 */
class ScreenCallbackLambda(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val arg6: Any?,
    val arg7: Any?,
    val operation: Int,
) : (Any?) -> Any? {

    /**
     * The generic casts such as MutableState<Any?> are not checked at runtime, so a state holding
     * the wrong value type fails later, where the value is read, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (operation) {
            0 -> {
                // The row count is fixed at 6 whatever the data, and every row gets the same three
                // focus requesters and four callbacks.
                val scope = p1 as LazyListScope
                scope.items(
                    6,
                    itemContent = composableLambdaInstance(
                        883862432,
                        true,
                        `EinthusanScreenKt$FocusableLoadingRow$1$1$1`(
                            arg1 as FocusRequester,
                            arg2 as FocusRequester,
                            arg3 as FocusRequester,
                            arg4 as () -> Unit,
                            arg5 as () -> Unit,
                            arg6 as () -> Unit,
                            arg7 as () -> Unit
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            1 -> {
                val scope = p1 as LazyListScope
                // Rows appear in the order they are added: the panel header with its focus
                // requester, the buffer sizes, the protocol header, the protocol versions, the
                // toggle header, then the two toggle rows.
                scope.item(
                    content = composableLambdaInstance(
                        -1992976380,
                        true,
                        `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$1$1$1`(
                            arg1 as FocusRequester,
                            arg2 as MutableState<Any?>,
                            arg3 as MutableState<Any?>,
                            arg4 as State<Any?>
                        )
                    ) as @Composable LazyItemScope.() -> Unit
                )
                // Each option list goes to the key factory, the content-type factory and the row
                // content, so index i refers to the same option in all three.
                val bufferSizeOptions = SmbAdvancedSettings.BUFFER_SIZE_OPTIONS_KB
                val bufferSizeKey = ListItemKeyLambda(18)
                scope.items(
                    bufferSizeOptions.size,
                    `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$2`(
                        bufferSizeKey,
                        bufferSizeOptions
                    ),
                    `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$3`(
                        bufferSizeOptions
                    ),
                    composableLambdaInstance(
                        802480018,
                        true,
                        `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$4`(
                            bufferSizeOptions,
                            arg5 as MutableState<Any?>
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                scope.item(
                    content = `ComposableSingletons$SettingsScreenKt`.protocolSectionHeader
                )
                // One row per SmbProtocolVersion entry, in declaration order.
                val protocolVersions = SmbProtocolVersion.entries.toList()
                val protocolKey = ListItemKeyLambda(19)
                scope.items(
                    protocolVersions.size,
                    `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$6`(
                        protocolKey,
                        protocolVersions
                    ),
                    `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$7`(
                        protocolVersions
                    ),
                    composableLambdaInstance(
                        802480018,
                        true,
                        `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$8`(
                            protocolVersions,
                            arg6 as MutableState<Any?>
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                scope.item(
                    content = `ComposableSingletons$SettingsScreenKt`.toggleSectionHeader
                )
                // Exactly two rows, true then false, with the choice held in the arg7 state.
                val toggleOptions = listOf(true, false)
                val toggleKey = ListItemKeyLambda(20)
                scope.items(
                    toggleOptions.size,
                    `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$10`(
                        toggleKey,
                        toggleOptions
                    ),
                    `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$11`(
                        toggleOptions
                    ),
                    composableLambdaInstance(
                        802480018,
                        true,
                        `SettingsScreenKt$SettingsSmbAdvancedPanel$1$2$invoke$lambda$10$lambda$9$$inlined$items$default$12`(
                            toggleOptions,
                            arg7 as MutableState<Any?>
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            2 -> {
                // Returns true only when the category was actually selected, and false when a PIN
                // prompt was opened instead.
                val selectedCategoryState = arg1 as MutableState<Any?>
                val lockedCategoriesState = arg2 as State<Any?>
                val pinPromptModeState = arg3 as MutableState<Any?>
                val pendingCategoryState = arg4 as MutableState<Any?>
                val pinInputState = arg5 as MutableState<Any?>
                val pinConfirmState = arg6 as MutableState<Any?>
                val pinErrorState = arg7 as MutableState<Any?>
                val category = p1 as String
                var opened = false
                // "All Channels" skips the lock check altogether, even if its lock key is in the
                // locked set.
                if (category == "All Channels") {
                    selectedCategoryState.value = category
                    opened = true
                } else {
                    // The locked set is searched by the key derived from the category, not by the
                    // raw category name.
                    val lockKey = categoryLockKey(category)
                    // Locked categories ask for the PIN before opening
                    if ((lockedCategoriesState.value as Set<*>).contains(lockKey)) {
                        // For a locked category such as "Sports", the selection stays as it was,
                        // "Sports" waits in the pending state, the PIN fields and error are
                        // cleared so the prompt starts empty, and the branch returns false.
                        pinPromptModeState.value = TelevisionPinPromptMode.VerifyForOpen
                        pendingCategoryState.value = category
                        pinInputState.value = ""
                        pinConfirmState.value = ""
                        pinErrorState.value = null
                    } else {
                        selectedCategoryState.value = category
                        opened = true
                    }
                }
                opened
            }
            3 -> {
                // Operation 3 plays a catchup program, but only when the key held in arg2's state
                // is not blank; a blank key returns Unit and leaves every state untouched.
                val playProgram = arg1 as (Any?, Any?, Any?) -> Any?
                val catchupKeyState = arg2 as State<Any?>
                val openingState = arg3 as MutableState<Any?>
                val focusKeyState = arg4 as MutableState<Any?>
                val program = p1 as CatchupProgram
                val catchupKey = catchupKeyState.value as String
                if (catchupKey.isBlank()) {
                    Unit
                } else {
                    // The opening flag and the remembered focus position are both set before
                    // playback is requested.
                    setOpeningContent(openingState, true)
                    val currentSection = (focusKeyState.value as FocusKey).section
                    val section = ContentSection.POPULAR_CATCHUP
                    // The index is kept only if focus is already in POPULAR_CATCHUP: focus at
                    // (POPULAR_CATCHUP, 4) keeps 4, while focus at (LATEST, 4) stores 0.
                    rememberFocusPosition(
                        focusKeyState,
                        arg5 as MutableState<Any?>,
                        arg6 as MutableState<Any?>,
                        arg7 as MutableState<Any?>,
                        section,
                        if (currentSection == section) (focusKeyState.value as FocusKey).index else 0
                    )
                    // Arguments go in the order key, thumbnail, title.
                    playProgram(catchupKey, program.thumbnail, program.title)
                    Unit
                }
            }
            4 -> {
                // Operation 4 moves focus to the series hero and marks "Content" before the id
                // check, so those state changes happen even when the series is not opened.
                val openSeries = arg1 as (Any?) -> Any?
                val movie = p1 as MovieDto
                val key = FocusKey(ContentSection.SERIES_HERO, 0)
                (arg2 as MutableState<Any?>).value = key
                (arg3 as MutableState<Any?>).value = key
                (arg4 as MutableState<Any?>).value = "Content"
                (arg5 as MutableState<Any?>).value = "Content"
                setContentFocused(arg6 as MutableState<Any?>, true)
                // The id is trimmed, so " 42 " opens "42"; a null or blank id skips both the
                // opening flag and the openSeries call.
                val seriesId = movie.id?.trim() ?: ""
                if (seriesId.isNotBlank()) {
                    setOpeningContent(arg7 as MutableState<Any?>, true)
                    openSeries(seriesId)
                }
                Unit
            }
            5 -> {
                // Operation 5 drops repeated product ids, keeping the first occurrence and the
                // original order, so ids [a, b, a, c] give the rows a, b, c.
                val products = arg1 as List<*>
                val scope = p1 as LazyListScope
                val seenIds = HashSet<Any?>()
                val uniqueProducts = ArrayList<Any?>()
                for (product in products) {
                    if (seenIds.add((product as SubscriptionProduct).id)) {
                        uniqueProducts.add(product)
                    }
                }
                val productKey = ListItemKeyLambda(21)
                scope.items(
                    uniqueProducts.size,
                    `SubscriptionScreenKt$SubscriptionContent$lambda$101$lambda$100$lambda$99$$inlined$items$default$2`(
                        productKey,
                        uniqueProducts
                    ),
                    `SubscriptionScreenKt$SubscriptionContent$lambda$101$lambda$100$lambda$99$$inlined$items$default$3`(
                        uniqueProducts
                    ),
                    composableLambdaInstance(
                        802480018,
                        true,
                        `SubscriptionScreenKt$SubscriptionContent$lambda$101$lambda$100$lambda$99$$inlined$items$default$4`(
                            uniqueProducts,
                            arg2 as SubscriptionUiState,
                            arg3 as PackageTier,
                            arg4 as (Any?) -> Unit,
                            arg5 as (Any?) -> Unit,
                            arg6 as List<*>,
                            arg7 as MutableState<Any?>
                        )
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            6 -> {
                // Operation 6 adds the listener before reading the player's current playing and
                // track state, so changes that happen after the initial read still reach the
                // states.
                val player = arg1 as Player
                val playingState = arg2 as MutableState<Any?>
                val audioTracksState = arg3 as MutableState<Any?>
                val selectedAudioState = arg4 as MutableState<Any?>
                val trackState = arg5 as MutableState<Any?>
                val selectedTrackState = arg6 as MutableState<Any?>
                val scope = p1 as DisposableEffectScope
                val listener = `TelevisionPlayerKt$TelevisionFullscreenPlayer$1$1$listener$1`(
                    player,
                    playingState,
                    audioTracksState,
                    selectedAudioState,
                    trackState,
                    selectedTrackState,
                    scope,
                    arg7 as State<Any?>
                )
                player.addListener(listener)
                syncPlayingState(player, playingState)
                // The track choices and the selected index go into the audio states; the other
                // track states are synced separately below.
                val (tracks, selectedIndex) = listTrackChoices(player, 1)
                audioTracksState.value = tracks
                selectedAudioState.value = selectedIndex
                syncTrackStates(player, trackState, selectedTrackState)
                // The returned disposal object holds this player and listener so it can remove
                // exactly that listener when the effect leaves.
                `TelevisionPlayerKt$TelevisionFullscreenPlayer$lambda$91$lambda$90$$inlined$onDispose$1`(
                    player,
                    listener
                )
            }
            else -> {
                // Any operation other than 0 to 6 lands here; the observer is registered on the
                // owner's lifecycle, and the returned disposal object holds both so it can
                // unregister them.
                val owner = arg1 as LifecycleOwner
                val observer = PreviewPlayerLifecycleObserver(
                    arg2 as Player,
                    arg3 as (Any?) -> Unit,
                    arg4 as (Any?) -> Unit,
                    arg5 as MutableState<Any?>,
                    arg6 as State<Any?>,
                    arg7 as State<Any?>
                )
                owner.lifecycle.addObserver(observer)
                `TelevisionScreenKt$TelevisionPreviewPlayerEffects$lambda$21$lambda$20$$inlined$onDispose$1`(
                    owner,
                    observer
                )
            }
        }
    }
}
