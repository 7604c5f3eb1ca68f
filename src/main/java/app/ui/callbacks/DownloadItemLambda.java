/*
 * Replays a DownloadItemRow composable call with the title, long and boolean captured at
 * construction. It passes Compose's Composer through and derives the changed mask from the stored
 * flags.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.downloads.DownloadsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadItemLambda implements Function2 {
    public final String title;
    public final long timestamp;
    public final boolean enabled;
    public final int flags;

    /**
     * Arguments are stored by position: the long named onPlay lands in timestamp and the boolean
     * named onDelete in enabled. invoke forwards them to DownloadItemRow in that order.
     */
    public DownloadItemLambda(String text, long onPlay, boolean onDelete, int flags) {
        this.title = text;
        this.timestamp = onPlay;
        this.enabled = onDelete;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object slot, Object changed) {
        Composer composer = (Composer) slot;
        ((Integer) changed).intValue();
        int marker = DownloadsScreenKt.initMarker;
        // Setting bit 0 first means a stored flags of 8 is sent as updateChangedFlags(9).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        DownloadsScreenKt.DownloadItemRow(this.title, this.timestamp, this.enabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
