/*
 * No-argument callback whose behaviour depends on kind. kind 0 builds PlayerArgs for a downloaded
 * movie and passes them to onSelect. Every other kind passes the stored MovieDownloadItem itself
 * to onSelect.
 */
package app.ui.callbacks;

import com.renlevel.data.downloads.MovieDownloadItem;
import com.renlevel.ui.screens.downloads.DownloadsScreenKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;
import com.renlevel.ui.screens.player.PlayerArgs;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DownloadPlayAction implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final MovieDownloadItem item;

    public DownloadPlayAction(Function1 onSelect, MovieDownloadItem item, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MovieDownloadItem it = this.item;
                Function1 open = this.onSelect;
                int marker = DownloadsScreenKt.initMarker;
                String key = it.getMovieTitle();
                // The playable list has exactly one entry, the URL that localPathToUrl derives
                // from the item's local path.
                List allPlayableFiles = CollectionsKt.listOf(DownloadsScreenKt.localPathToUrl(it.getLocalPath()));
                int episodes = 0;
                long startPosition = 0L;
                // The movie title becomes the first argument, and both the index and the start
                // position are zero. In this branch onSelect receives a PlayerArgs, so for kind 0
                // the callback must accept that type.
                open.invoke(new PlayerArgs(key, episodes, allPlayableFiles, startPosition, null, null, 0, null, null,
                        504));
                return Unit.INSTANCE;
            }
            // Kind 1, like the default branch, hands the item itself to onSelect, so for these
            // kinds the callback's parameter must accept a MovieDownloadItem.
            case 1: {
                int marker = MovieDetailsScreenKt.initMarker;
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            }
            default: {
                int marker = MovieDetailsScreenKt.initMarker;
                this.onSelect.invoke(this.item);
                return Unit.INSTANCE;
            }
        }
    }
}
