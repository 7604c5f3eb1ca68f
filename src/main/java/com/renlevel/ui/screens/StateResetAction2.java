/*
 * Bundles many small state-changing callbacks into one Function0 type that holds a single
 * MutableState and a variant number. Most variants clear the state to null or set it to true or
 * false. Others hand the state to helper setters in ManageCardsScreenKt, SettingsScreenKt or
 * IntStateHelpers, or act on a pending ContentUpdatePayload before clearing it. The variant is
 * fixed at construction and invoke switches on it on every call.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.notifications.ContentUpdatePayload;
import com.renlevel.data.notifications.ContentUpdateSync;
import com.renlevel.ui.screens.home.FocusKey;

import j$.util.Objects;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction2 implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateResetAction2(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Each case assumes the state holds the type it casts to; for example, variant 0 needs a
        // DropdownType or null and variant 11 needs a Number, or the cast throws
        // ClassCastException.
        int variant = this.variant;
        MutableState state = this.state;
        switch (variant) {
            case 0:
                DropdownType dropdownType = (DropdownType) state.getValue();
                Objects.toString(dropdownType);
                state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                // This is the only case that returns something other than Unit. It reads the
                // current FocusKey and leaves the state untouched, so the caller gets the key
                // itself, or null when none is stored.
                return (FocusKey) state.getValue();
            case 2:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                state.setValue(null);
                return Unit.INSTANCE;
            case 5:
                state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                state.setValue(null);
                return Unit.INSTANCE;
            case 7:
                // Variants 7, 9 and 10 go through setCardsState instead of calling setValue
                // directly; 9 and 10 pass true and 7 passes false.
                ManageCardsScreenKt.setCardsState(state, false);
                return Unit.INSTANCE;
            case 8:
                state.setValue(null);
                return Unit.INSTANCE;
            case 9:
                ManageCardsScreenKt.setCardsState(state, true);
                return Unit.INSTANCE;
            case 10:
                ManageCardsScreenKt.setCardsState(state, true);
                return Unit.INSTANCE;
            case 11:
                // Variants 11 and 12 each pass the current value, the step 1 and the state itself
                // to IntStateHelpers.Step.add.
                IntStateHelpers.Step.add((Number) state.getValue(), 1, state);
                return Unit.INSTANCE;
            case 12:
                IntStateHelpers.Step.add((Number) state.getValue(), 1, state);
                return Unit.INSTANCE;
            case 13: {
                Map profileMap = ProfileScreenKt.profileMap;
                // Variants 13 to 20 write fixed values: false for 13, 14, 15 and 19, true for 16,
                // 17 and 20, and null for 18.
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 14: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 15: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 16: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 17: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 18: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 19: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 20: {
                Map profileMap = ProfileScreenKt.profileMap;
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 21: {
                // The payload is approved only when one is pending, and the state is cleared
                // either way, so a second invoke finds null and does nothing more than write null
                // again.
                ContentUpdatePayload payload = (ContentUpdatePayload) state.getValue();
                if (payload != null) {
                    ContentUpdateSync.INSTANCE.approveContentUpdate(payload);
                }
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 22: {
                // Follows the same steps as variant 21 but dismisses the payload instead of
                // approving it.
                ContentUpdatePayload payload = (ContentUpdatePayload) state.getValue();
                if (payload != null) {
                    ContentUpdateSync.INSTANCE.dismissContentUpdate(payload);
                }
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 23:
                state.setValue(null);
                return Unit.INSTANCE;
            case 24: {
                int itemSpacing = SettingsScreenKt.ItemSpacing;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 25:
                // Variants 25 to 27 each use a different SettingsScreenKt setter, and each passes
                // false.
                SettingsScreenKt.setSwitchState(state, false);
                return Unit.INSTANCE;
            case 26:
                SettingsScreenKt.setToggleState(state, false);
                return Unit.INSTANCE;
            case 27:
                SettingsScreenKt.setStateValue(state, false);
                return Unit.INSTANCE;
            case 28: {
                int itemSpacing = SettingsScreenKt.ItemSpacing;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                int itemSpacing = SettingsScreenKt.ItemSpacing;
                // The default branch covers variant 29 and any other number not listed, negative
                // numbers included, and writes false.
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
