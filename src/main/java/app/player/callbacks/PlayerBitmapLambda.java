/*
 * Restart callback that re-runs ThumbnailPreviewOverlay with the visibility flag, fraction, bitmap
 * and modifier captured at construction, using the Composer the runtime passes in, and then
 * returns Unit.
 */
package app.player.callbacks;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.player.PlayerUiComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerBitmapLambda implements Function2 {
    public final boolean visible;
    public final float fraction;
    public final Bitmap bitmap;
    public final Modifier modifier;
    /**
     * Changed-argument mask from the first call. invoke sets bit 0 with OR and passes the result
     * through updateChangedFlags before reusing it.
     */
    public final int changedFlags;

    public PlayerBitmapLambda(boolean visible, float fraction, Bitmap bitmap, Modifier modifier, int changedFlags) {
        this.visible = visible;
        this.fraction = fraction;
        this.bitmap = bitmap;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        float thumbnailTopPadding = PlayerUiComponentsKt.ThumbnailTopPadding;
        PlayerUiComponentsKt.ThumbnailPreviewOverlay(visible, fraction, bitmap, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
