/*
 * Bundles four screen actions behind one no-argument function, and the constructor used decides
 * kind. Kind 1 hands search-screen states and focus requesters to a block, kind 0 toggles a
 * catch-up channel favourite, kind 2 fills SMB location fields from saved config, and kind 3 saves
 * a category name. The ten Object fields are shared slots whose types change per kind. invoke
 * casts each slot back exactly as the matching constructor stored it, and reading a slot as
 * another kind's type throws ClassCastException.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.favourites.FavouritesRepository;
import com.renlevel.data.prefs.AuthCredentials;
import com.renlevel.data.prefs.SmbLocationConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenActionHandler implements Function0 {
    public final int kind;
    /**
     * Holds a FocusRequester for kind 1, the pending favourite for kind 0, the string parsed as an
     * SMB directory for kind 2, and the raw name input for kind 3.
     */
    public final Object first;
    public final Object second;
    /**
     * Despite its name, this field holds a CoroutineScope only for kinds 0 and 1; kind 2 stores
     * the password MutableState and kind 3 a Function1 here.
     */
    public final Object scope;
    public final Object state;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object extra;

    public ScreenActionHandler(CoroutineScope scope, State state, MutableState second, FocusRequester first, FocusRequester third, FocusRequester fifth, FocusRequester sixth, FocusRequester seventh, LazyListState fourth, SnapshotStateMap extra) {
        this.kind = 1;
        this.scope = scope;
        this.state = state;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.fourth = fourth;
        this.extra = extra;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                // Kind 1 does nothing itself beyond passing every stored state and requester, plus
                // null, to the block given to BuildersKt.c.
                BuildersKt.c((CoroutineScope) this.scope, null, null, new SearchScreenKt$SearchScreen$5$1$1$1((State) this.state, (MutableState) this.second, (FocusRequester) this.first, (FocusRequester) this.third, (FocusRequester) this.fifth, (FocusRequester) this.sixth, (FocusRequester) this.seventh, (LazyListState) this.fourth, (SnapshotStateMap) this.extra, null), 3);
                return Unit.INSTANCE;
            case 0:
                PendingCatchupChannelFavourite pending = (PendingCatchupChannelFavourite) this.first;
                // The second state is cleared before any check, so the pending favourite is used
                // up even when the toggle ends early below.
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                ((MutableState) this.second).setValue(null);
                AuthCredentials credentials = (AuthCredentials) ((State) this.state).getValue();
                String username = credentials != null ? credentials.getUsername() : null;
                // A null credential or null username becomes "", so trimmedUsername is never null.
                // For example, "  " trims to "" and takes the login-required branch.
                String trimmedUsername = StringsKt.trim(username == null ? "" : username).toString();
                String channelKey = CatchupScreenKt.resolveChannelKey(pending.channelId, pending.channelName, pending.streamUrl);
                // A blank username wins over the key check: the message is set and
                // completeFavouriteToggle ends the request without using the key.
                if (StringsKt.isBlank(trimmedUsername)) {
                    ((MutableState) this.third).setValue("Login required");
                    CatchupScreenKt.completeFavouriteToggle(coroutineScope, (Function2) this.fourth, (MutableState) this.fifth, pending);
                } else if (channelKey != null && !StringsKt.isBlank(channelKey)) {
                    // Reached only with a non-blank username and a non-null, non-blank key; a bad
                    // key instead sets "Channel unavailable" and completes the same way as the
                    // login case.
                    BuildersKt.c(coroutineScope, null, null, new CatchupScreenKt$CatchupScreen$toggleChannelFavourite$1(channelKey, pending, (MutableState) this.sixth, (MutableState) this.seventh, (FavouritesRepository) this.extra, trimmedUsername, (MutableState) this.third, coroutineScope, (Function2) this.fourth, (MutableState) this.fifth, null), 3);
                } else {
                    ((MutableState) this.third).setValue("Channel unavailable");
                    CatchupScreenKt.completeFavouriteToggle(coroutineScope, (Function2) this.fourth, (MutableState) this.fifth, pending);
                }
                return Unit.INSTANCE;
            case 2:
                // Saved config values win; the parsed directory fills in missing server, share and path
                String savedUsername = (String) this.first;
                // parseSmbDirectory may return null, in which case every parsed fallback is null
                // and those fields end up as "".
                ParsedSmbDirectory parsed = SettingsScreenKt.parseSmbDirectory(savedUsername);
                SmbLocationConfig config = (SmbLocationConfig) ((State) this.state).getValue();

                // For example, a null config server with parsed server "host" gives "host"; both
                // null gives ""; a config value "srv" wins over any parsed value.
                String newServerValue = config != null ? config.getServerAddress() : null;
                if (newServerValue == null) {
                    newServerValue = parsed != null ? parsed.server : null;
                }
                if (newServerValue == null) {
                    newServerValue = "";
                }
                String newShareValue = config != null ? config.getShareName() : null;
                if (newShareValue == null) {
                    newShareValue = parsed != null ? parsed.shareName : null;
                }
                if (newShareValue == null) {
                    newShareValue = "";
                }
                String newPathValue = config != null ? config.getFolderPath() : null;
                if (newPathValue == null) {
                    newPathValue = parsed != null ? parsed.remotePath : null;
                }
                if (newPathValue == null) {
                    newPathValue = "";
                }
                // Name, user and password have no parsed fallback; they come only from the config
                // and default to "" when it is absent.
                String newNameValue = config != null ? config.getDisplayName() : null;
                String newUserValue = config != null ? config.getUsername() : null;
                String newPassValue = config != null ? config.getPassword() : null;
                // A null config marks a new location and decides which visibility flag is set
                // below.
                boolean isNewLocation = (config == null);

                ((MutableState) this.second).setValue(newServerValue);
                ((MutableState) this.third).setValue(newShareValue);
                ((MutableState) this.fifth).setValue(newPathValue);
                ((MutableState) this.sixth).setValue(newNameValue == null ? "" : newNameValue);
                ((MutableState) this.seventh).setValue(newUserValue == null ? "" : newUserValue);
                ((MutableState) this.scope).setValue(newPassValue != null ? newPassValue : "");

                // New locations set the fourth state to true, while existing ones go through
                // setEditDialogVisible on extra; every field state is filled before either flag is
                // set.
                if (isNewLocation) {
                    ((MutableState) this.fourth).setValue(Boolean.TRUE);
                } else {
                    SettingsScreenKt.setEditDialogVisible((MutableState) this.extra, true);
                }
                return Unit.INSTANCE;
            default:
                // The input is trimmed before both the blank check and the save calls, so "  Films
                // " is passed on as "Films".
                String trimmedNameInput = StringsKt.trim((String) this.first).toString();
                // A blank name reports "Enter a category name." through the second callback and
                // calls neither the create nor the rename function.
                if (StringsKt.isBlank(trimmedNameInput)) {
                    ((Function1) this.second).invoke("Enter a category name.");
                } else {
                    // The ScreenActionHandler2 built with kind 7 wraps the remaining callbacks and
                    // is passed as the last argument of whichever save call runs.
                    ScreenActionHandler2 screenActionHandler2 = new ScreenActionHandler2((Function1) this.second, (Function1) this.sixth, (Function1) this.seventh, (Function1) this.scope, (Function1) this.state, (Function0) this.extra, 7);
                    String existingCategory = (String) this.third;
                    // An existing category is renamed, otherwise a new one is created
                    if (existingCategory != null) {
                        ((Function3) this.fifth).invoke(existingCategory, trimmedNameInput, screenActionHandler2);
                    } else {
                        ((Function2) this.fourth).invoke(trimmedNameInput, screenActionHandler2);
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 2 constructor: every slot except first and state is a MutableState that invoke writes
     * to.
     */
    public ScreenActionHandler(String first, State state, MutableState second, MutableState third, MutableState fifth, MutableState sixth, MutableState seventh, MutableState scope, MutableState fourth, MutableState extra) {
        this.kind = 2;
        this.first = first;
        this.state = state;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.scope = scope;
        this.fourth = fourth;
        this.extra = extra;
    }

    /**
     * Kind 3 constructor: third is the existing category name, or null to create a new one.
     */
    public ScreenActionHandler(String first, Function1 second, String third, Function3 fifth, Function2 fourth, Function1 sixth, Function1 seventh, Function1 scope, Function1 state, Function0 extra) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.scope = scope;
        this.state = state;
        this.extra = extra;
    }

    /**
     * Kind 0 constructor: extra is the FavouritesRepository that is passed on to the toggle block.
     */
    public ScreenActionHandler(PendingCatchupChannelFavourite first, MutableState second, CoroutineScope scope, State state, MutableState third, Function2 fourth, MutableState fifth, MutableState sixth, MutableState seventh, FavouritesRepository extra) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.scope = scope;
        this.state = state;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.extra = extra;
    }
}
