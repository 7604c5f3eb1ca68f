/*
 * Default bodies for PreviewParameterProvider as static helpers. The count walks the provider's
 * whole value sequence, the display name is always null, and the short-named pair only forwards to
 * these two.
 */
package app.previews;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import kotlin.sequences.SequencesKt;

public abstract class PreviewParameterHelper {
    public static int getCount(PreviewParameterProvider _this) {
        return SequencesKt.count(_this.getValues());
    }

    public static String getDisplayName(PreviewParameterProvider _this, int i) {
        return null;
    }

    public static int count(PreviewParameterProvider _this) {
        return getCount(_this);
    }

    public static String displayName(PreviewParameterProvider _this, int i) {
        return getDisplayName(_this, i);
    }
}
