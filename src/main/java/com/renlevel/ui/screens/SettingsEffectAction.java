/*
 * Runs one of six settings and screen side effects as a no-argument callback. The kind picks the
 * case, and each case casts the five shared fields back to what its constructor stored. Most cases
 * hand a coroutine block built from those fields to BuildersKt.c, together with the CoroutineScope
 * in launcher, and then update local state. Every case returns Unit.
 */
package com.renlevel.ui.screens;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.data.prefs.SmbLocationConfig;
import com.renlevel.data.trakt.TraktMovie;
import com.renlevel.data.trakt.TraktRepository;
import com.renlevel.ui.screens.einthusan.EinthusanRowUiState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsEffectAction implements Function0 {
    public final int kind;
    public final Object subject;
    /**
     * A CoroutineScope for kinds 0 to 4 and a Function1 for any other kind.
     */
    public final Object launcher;
    public final Object source;
    public final Object payload;
    public final Object target;

    /**
     * Sets kind 3; the general constructor takes launcher before subject, while this one takes the
     * config first.
     */
    public SettingsEffectAction(SmbLocationConfig config, CoroutineScope coroutineScope, Context context, AppPrefs appPrefs, MutableState state) {
        this.kind = 3;
        this.subject = config;
        this.launcher = coroutineScope;
        this.source = context;
        this.payload = appPrefs;
        this.target = state;
    }

    /**
     * The kind comes last. The other arguments must match the layout that the chosen case casts,
     * or invoke fails with ClassCastException.
     */
    public SettingsEffectAction(Object launcher, Object subject, Object source, Object payload, Object target, int i) {
        this.kind = i;
        this.launcher = launcher;
        this.subject = subject;
        this.source = source;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BuildersKt.c((CoroutineScope) this.launcher, null, null, new EinthusanScreenKt$EinthusanMovieRowSection$1$1$1$1((EinthusanRowUiState) this.subject, (List) this.source, (LazyListState) this.payload, (FocusRequester) this.target, null), 3);
                return Unit.INSTANCE;
            case 1:
                MutableState traktMoviesLoaded = (MutableState) this.subject;
                TraktRepository repository = (TraktRepository) this.source;
                TraktMovie traktMovie = (TraktMovie) this.payload;
                Function1 loadTraktMovies = (Function1) this.target;
                // The loaded value is cleared to null before the block carrying the repository,
                // movie and loader is handed off.
                traktMoviesLoaded.setValue(null);
                BuildersKt.c((CoroutineScope) this.launcher, null, null, new SearchScreenKt$SearchScreen$8$4$2$1$1$1(repository, traktMovie, loadTraktMovies, null), 3);
                return Unit.INSTANCE;
            case 2:
                int i = SettingsScreenKt.ItemSpacing;
                // The Function0 in subject runs right after the block is handed off, on the
                // calling thread.
                BuildersKt.c((CoroutineScope) this.launcher, null, null, new SettingsScreenKt$SettingsEinthusanProPanel$1$3$1$1((AppPrefs) this.source, (MutableState) this.payload, (MutableState) this.target, null), 3);
                ((Function0) this.subject).invoke();
                return Unit.INSTANCE;
            case 3:
                SmbLocationConfig item = (SmbLocationConfig) this.subject;
                CoroutineScope coroutineScope = (CoroutineScope) this.launcher;
                Context context = (Context) this.source;
                AppPrefs appPrefs = (AppPrefs) this.payload;
                MutableState state = (MutableState) this.target;
                // buildSmbPath combines the config's server address, share name and folder path,
                // and the handed-off block receives that result along with the prefs.
                String smbPath = SettingsScreenKt.buildSmbPath(item.getServerAddress(), item.getShareName(), item.getFolderPath());
                BuildersKt.c(coroutineScope, null, null, new SettingsScreenKt$SettingsDownloadLocationPanel$5$1$1$1$1$1(appPrefs, smbPath, null), 3);
                // Both SMB cases set this flag to false and then show a short toast; duration 0 is
                // Toast.LENGTH_SHORT.
                state.setValue(Boolean.FALSE);
                Toast.makeText(context, "SMB location set active.", 0).show();
                return Unit.INSTANCE;
            case 4:
                Context context2 = (Context) this.subject;
                CoroutineScope coroutineScope2 = (CoroutineScope) this.launcher;
                AppPrefs prefs = (AppPrefs) this.source;
                ActiveDownloadLocation activeLocation = (ActiveDownloadLocation) this.payload;
                MutableState state2 = (MutableState) this.target;
                BuildersKt.c(coroutineScope2, null, null, new SettingsScreenKt$SettingsDownloadLocationPanel$5$1$1$3$1$1(prefs, activeLocation, null), 3);
                int i2 = SettingsScreenKt.ItemSpacing;
                state2.setValue(Boolean.FALSE);
                Toast.makeText(context2, "SMB location removed.", 0).show();
                return Unit.INSTANCE;
            // Any kind above 4 or below 0 ends up here. The five fields must hold Function1s,
            // which are called in this order with false, true, null, an empty string and null.
            default:
                Function1 function1 = (Function1) this.launcher;
                Function1 function12 = (Function1) this.subject;
                Function1 function13 = (Function1) this.source;
                Function1 function14 = (Function1) this.payload;
                Function1 function15 = (Function1) this.target;
                function1.invoke(Boolean.FALSE);
                function12.invoke(Boolean.TRUE);
                function13.invoke(null);
                function14.invoke("");
                function15.invoke(null);
                return Unit.INSTANCE;
        }
    }
}
