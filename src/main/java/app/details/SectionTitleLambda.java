/*
 * Replays one of four composable calls that each take two strings. It captures a title, a
 * subtitle, a changed mask and a selector. On each invoke it passes the two strings, the Composer
 * and the adjusted mask to the function that kind chooses.
 */
package app.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;
import com.renlevel.ui.screens.home.PrivacyModeDialogKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsSectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionTitleLambda implements Function2 {
    public final int flags;
    public final String subtitle;
    public final String title;
    public final int kind;

    /**
     * The third argument becomes flags and the fourth becomes kind, so callers pass the mask
     * before the selector. The first string becomes title and the second subtitle.
     */
    public SectionTitleLambda(String str, String companyName, int $changed, int password) {
        this.kind = password;
        this.title = str;
        this.subtitle = companyName;
        this.flags = $changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object value) {
        int $changed = this.kind;
        int $changed1 = this.flags;
        String subtitle = this.subtitle;
        String title = this.title;
        // Both casts run before the switch, so every branch rejects a null or wrongly typed
        // argument in the same way.
        Composer composer = (Composer) $composer;
        ((Integer) value).intValue();
        // kind 0 calls infoLine, 1 calls InfoBullet and 2 calls InfoLine. Every other value, such
        // as 3, falls through to showRowHeader.
        switch ($changed) {
            case 0:
                EinthusanDetailsScreenKt.infoLine(title, subtitle, composer, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 1:
                List list = PrivacyModeDialogKt.SecurityFeatures;
                PrivacyModeDialogKt.InfoBullet(title, subtitle, composer, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 2:
                MovieDetailsSectionsKt.InfoLine(title, subtitle, composer, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            default:
                // Even here the mask is updateChangedFlags(flags | 1), so a stored 2 is sent as
                // updateChangedFlags(3).
                ContentRequestScreenKt.showRowHeader(title, subtitle, composer, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
