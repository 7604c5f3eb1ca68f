/*
 * Keeps the item, sizes, focus requester, callbacks, content lambda and AppPrefs for one
 * BannerContentRowKt.bannerContentCard call, and repeats that call on every invoke with a Composer
 * and an Integer. There is no switch. A single path reads each field, converts the two flag words
 * through RecomposeScopeImplKt.updateChangedFlags and returns Unit.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.banners.BannerContentItem;
import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.ui.components.BannerContentRowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BannerItemContent implements Function2 {

    public final BannerContentItem item;
    public final float width;
    public final float height;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final Function2 content;
    public final Function0 onFocusGained;
    public final Function0 onFocusEnter;
    public final Function0 onFocusExit;
    public final Function0 onPress;
    public final Function1 onKey;
    public final Function0 onLongClick;
    public final AppPrefs prefs;
    /**
     * changed and changed1 are the two flag words for bannerContentCard; only changed gets bit 0
     * set before conversion.
     */
    public final int changed;
    public final int changed1;

    /**
     * All fields are final and set once here, so each invoke repeats the call with the same
     * references captured at construction.
     */
    public BannerItemContent(BannerContentItem item, float width, float height, FocusRequester focusRequester, Function0 onClick, Function2 content, Function0 onFocusGained, Function0 onFocusEnter, Function0 onFocusExit, Function0 onPress, Function1 onKey, Function0 onLongClick, AppPrefs prefs, int changed, int changed1) {
        this.item = item;
        this.width = width;
        this.height = height;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.content = content;
        this.onFocusGained = onFocusGained;
        this.onFocusEnter = onFocusEnter;
        this.onFocusExit = onFocusExit;
        this.onPress = onPress;
        this.onKey = onKey;
        this.onLongClick = onLongClick;
        this.prefs = prefs;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The cast throws ClassCastException if anything other than a Composer is passed; the next
        // line does the same check for Integer on the second argument without using its value.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        BannerContentItem item = this.item;
        float width = this.width;
        float height = this.height;
        FocusRequester focusRequester = this.focusRequester;
        Function0 onClick = this.onClick;
        Function2 content = this.content;
        Function0 onFocusGained = this.onFocusGained;
        Function0 onFocusEnter = this.onFocusEnter;
        Function0 onFocusExit = this.onFocusExit;
        Function0 onPress = this.onPress;
        Function1 onKey = this.onKey;
        Function0 onLongClick = this.onLongClick;
        AppPrefs prefs = this.prefs;
        // For example changed 2 (010) becomes 3 (011) here, while changed1 is converted as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changed1 = this.changed1;
        BannerContentRowKt.bannerContentCard(item, width, height, focusRequester, onClick, content, onFocusGained, onFocusEnter, onFocusExit, onPress, onKey, onLongClick, prefs, composer, updateChangedFlags, RecomposeScopeImplKt.updateChangedFlags(changed1));
        return Unit.INSTANCE;
    }
}
