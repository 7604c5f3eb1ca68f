/*
 * Draws one row of setting cards whose positions start at firstIndex in the full list's
 * focusRequesters. Each card gets explicit up, down, left and right focus targets and an Enter
 * action. The action is picked from the setting's fields in a fixed order and remembered per card,
 * so the same instance survives recomposition. SettingClickAction and ToggleAction receive the
 * shared state holders plus an integer argument of 0 or 1.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

private class SettingsRowItem(
    val settings: List<SettingDetail>,
    val firstIndex: Int,
    val focusRequesters: List<FocusRequester>,
    val firstFocusRequester: FocusRequester,
    val selectedOptionState: MutableState<*>,
    val dayPassState: MutableState<*>,
    val profileEditorState: MutableState<*>,
    val toggleState: MutableState<*>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            settings.forEachIndexed { index, setting ->
                val absoluteIndex = firstIndex + index
                val focusRequester = focusRequesters[absoluteIndex]
                // Cards are laid out two per row, so vertical moves skip two indices.
                val focusUp = if (absoluteIndex < 2) {
                    firstFocusRequester
                } else {
                    focusRequesters[absoluteIndex - 2]
                }
                // Down goes two ahead; if that is missing, the second card of a row falls back to
                // the next card. For example, with 5 cards, card 3 finds no 5 and moves to 4.
                // Otherwise down is blocked.
                val focusDown: FocusRequester = focusRequesters.getOrNull(absoluteIndex + 2)
                    ?: if (index == 1) {
                        focusRequesters.getOrNull(absoluteIndex + 1) ?: FocusRequester.Cancel
                    } else {
                        FocusRequester.Cancel
                    }
                // The first card of a row cannot move left; the second moves to the card before
                // it.
                val focusLeft = if (index == 0) {
                    FocusRequester.Cancel
                } else {
                    focusRequesters[absoluteIndex - 1]
                }
                // Right is blocked on the second card and on a single-card row; otherwise it
                // targets absoluteIndex + 1.
                val focusRight = if (index == 1 || settings.size == 1) {
                    FocusRequester.Cancel
                } else {
                    focusRequesters[absoluteIndex + 1]
                }

                MySettingsCard(
                    setting = setting,
                    focusRequester = focusRequester,
                    focusUpRequester = focusUp,
                    focusDownRequester = focusDown,
                    focusLeftRequester = focusLeft,
                    focusRightRequester = focusRight,
                    modifier = Modifier.weight(1f),
                    onEnterKey = when {
                        // Branches are checked in order, so a setting with both action and editor
                        // gets the action handler, and one with none of the four gets null.
                        setting.action != null -> {
                            // Keyed on index and setting, so a changed setting rebuilds the
                            // action, while the state holders captured at first build are kept.
                            remember(absoluteIndex, setting) {
                                SettingClickAction(
                                    absoluteIndex,
                                    setting,
                                    selectedOptionState,
                                    dayPassState,
                                    0,
                                )
                            }
                        }

                        setting.editor != null -> {
                            // Same as the action branch, but it passes profileEditorState instead
                            // of dayPassState and 1 as the last argument.
                            remember(absoluteIndex, setting) {
                                SettingClickAction(
                                    absoluteIndex,
                                    setting,
                                    selectedOptionState,
                                    profileEditorState,
                                    1,
                                )
                            }
                        }

                        setting.loginTrakt -> {
                            // Keyed only on the index, since the setting is not passed in.
                            remember(absoluteIndex) {
                                ToggleAction(
                                    absoluteIndex,
                                    selectedOptionState,
                                    profileEditorState,
                                    0,
                                )
                            }
                        }

                        setting.logoutTrakt -> {
                            // Logout passes toggleState where login passes profileEditorState, and
                            // 1 instead of 0.
                            remember(absoluteIndex) {
                                ToggleAction(
                                    absoluteIndex,
                                    selectedOptionState,
                                    toggleState,
                                    1,
                                )
                            }
                        }

                        else -> null
                    },
                )
            }
        }
    }
}
