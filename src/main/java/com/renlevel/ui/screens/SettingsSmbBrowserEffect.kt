/*
 * The public constructors fix kind and place their arguments into shared fields, and invoke casts
 * those fields back. For kind 0, the typed SMB inputs are copied into their applied states, busy
 * is raised, and a coroutine is launched that receives all the states. For kind 1, focus on the
 * television screen goes either to the premium requester or through focusTelevisionContent. The
 * field names describe kind 0, so for kind 1 they carry unrelated values.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds two click actions that share one set of captured values:
 * kind 0 applies the SMB browser inputs and starts browsing,
 * kind 1 moves focus on the television screen.
 */
@Suppress("UNCHECKED_CAST")
class SettingsSmbBrowserEffect private constructor(
    private val kind: Int,
    private val subject: Any,
    private val inputState: MutableState<*>,
    private val appliedState: MutableState<*>,
    private val secondInputState: MutableState<*>,
    private val firstCapture: Any,
    private val secondCapture: Any,
    private val thirdCapture: Any,
    private val fourthCapture: Any,
    private val fifthCapture: Any,
    private val sixthCapture: Any,
    private val seventhCapture: Any,
    private val sharedState: State<*>,
    private val firstExtraState: State<*>,
    private val secondExtraState: State<*>,
    private val thirdExtraState: State<*>,
    private val fourthExtraState: State<*>,
) : () -> Unit {

    /**
     * Stores the scope as subject. Here firstExtraState comes before seventhCapture in the
     * parameter list, but each value still lands in its own field, so the positional order differs
     * from the primary constructor.
     */
    constructor(
        inputState: MutableState<*>,
        appliedState: MutableState<*>,
        secondInputState: MutableState<*>,
        firstCapture: MutableState<*>,
        secondCapture: MutableState<*>,
        thirdCapture: MutableState<*>,
        fourthCapture: MutableState<*>,
        fifthCapture: MutableState<*>,
        sixthCapture: MutableState<*>,
        firstExtraState: MutableState<*>,
        seventhCapture: MutableState<*>,
        secondExtraState: MutableState<*>,
        thirdExtraState: MutableState<*>,
        fourthExtraState: MutableState<*>,
        sharedState: State<*>,
        scope: CoroutineScope,
    ) : this(
        0,
        scope,
        inputState,
        appliedState,
        secondInputState,
        firstCapture,
        secondCapture,
        thirdCapture,
        fourthCapture,
        fifthCapture,
        sixthCapture,
        seventhCapture,
        sharedState,
        firstExtraState,
        secondExtraState,
        thirdExtraState,
        fourthExtraState,
    )

    /**
     * Stores uiState as subject and reuses the kind 0 field names. inputState, appliedState and
     * secondInputState receive television states, and the requesters, focus maps and lookup map go
     * into the capture fields.
     */
    constructor(
        uiState: TelevisionUiState,
        premiumRequester: FocusRequester,
        firstRequester: FocusRequester,
        secondRequester: FocusRequester,
        firstFocusMap: SnapshotStateMap<*, *>,
        thirdRequester: FocusRequester,
        sharedState: State<*>,
        lookupMap: Map<*, *>,
        firstExtraState: State<*>,
        inputState: MutableState<*>,
        secondFocusMap: SnapshotStateMap<*, *>,
        secondExtraState: State<*>,
        thirdExtraState: State<*>,
        appliedState: MutableState<*>,
        fourthExtraState: State<*>,
        secondInputState: MutableState<*>,
    ) : this(
        1,
        uiState,
        inputState,
        appliedState,
        secondInputState,
        premiumRequester,
        firstRequester,
        secondRequester,
        firstFocusMap,
        thirdRequester,
        lookupMap,
        secondFocusMap,
        sharedState,
        firstExtraState,
        secondExtraState,
        thirdExtraState,
        fourthExtraState,
    )

    /**
     * The primary constructor is private, so kind is only ever 0 or 1, set by the matching public
     * constructor. Each branch's casts therefore line up with how that constructor placed its
     * arguments.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val scope = subject as CoroutineScope
                val appliedSecondInput = firstCapture as MutableState<String>
                val busy = secondCapture as MutableState<Boolean>
                val thirdState = thirdCapture as MutableState<*>
                val fourthState = fourthCapture as MutableState<*>
                val fifthState = fifthCapture as MutableState<*>
                val sixthState = sixthCapture as MutableState<*>
                val firstExtra = firstExtraState as MutableState<*>
                val seventhState = seventhCapture as MutableState<*>
                val secondExtra = secondExtraState as MutableState<*>
                val thirdExtra = thirdExtraState as MutableState<*>
                val fourthExtra = fourthExtraState as MutableState<*>
                // Each input value must be a non-null String, or its cast throws.
                val value = inputState.value as String
                (appliedState as MutableState<String>).value = value
                appliedSecondInput.value = secondInputState.value as String
                // busy is set to true synchronously, before the launched block, which receives
                // the same state, starts.
                busy.value = true
                // launch returns at once, so this handler finishes before the block does its work.
                // The block receives fifteen states, including the raw inputs and busy.
                scope.launch(
                    block = `SettingsScreenKt$SettingsSmbBrowserPanel$5$1$4$1$1$1`(
                        thirdState,
                        fourthState,
                        fifthState,
                        appliedState,
                        appliedSecondInput,
                        sharedState,
                        inputState,
                        secondInputState,
                        sixthState,
                        firstExtra,
                        busy,
                        seventhState,
                        secondExtra,
                        thirdExtra,
                        fourthExtra,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
            else -> {
                val uiState = subject as TelevisionUiState
                val premiumRequester = firstCapture as FocusRequester
                val firstRequester = secondCapture as FocusRequester
                val secondRequester = thirdCapture as FocusRequester
                // The two focus maps and the lookup map are only forwarded here, never read.
                val firstFocusMap = fourthCapture as SnapshotStateMap<*, *>
                val thirdRequester = fifthCapture as FocusRequester
                val lookupMap = sixthCapture as Map<*, *>
                val secondFocusMap = seventhCapture as SnapshotStateMap<*, *>
                // A Premium selection moves focus straight to premiumRequester and ignores every
                // other capture; any other category delegates.
                if (uiState.selectedCategory == TelevisionCategory.Premium) {
                    premiumRequester.requestFocus()
                } else {
                    // The arguments follow the kind 1 constructor's parameter order after
                    // premiumRequester, so the two orders must be kept aligned.
                    focusTelevisionContent(
                        uiState,
                        firstRequester,
                        secondRequester,
                        firstFocusMap,
                        thirdRequester,
                        sharedState,
                        lookupMap,
                        firstExtraState,
                        inputState,
                        secondFocusMap,
                        secondExtraState,
                        thirdExtraState,
                        appliedState,
                        fourthExtraState,
                        secondInputState,
                    )
                }
            }
        }
    }
}
