/*
 * Runs the action behind a download button. It first sets the shared startingDownloadId state to
 * null. It then hands a block built from startDownload, the download item and the context to
 * BuildersKt.c in the stored scope. The mode fixed at construction picks which of two block
 * classes is built; the steps before and after are the same for both.
 */
package com.renlevel.ui.screens.moviedetails;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.downloads.MovieDownloadItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class MovieDownloadAction implements Function0 {
    // Selects which download button this action belongs to
    public final int mode;
    public final CoroutineScope scope;
    /**
     * Shared Compose state that this action writes. It is set to null before the block is handed
     * off, so the reset is already in place by the time BuildersKt.c is called.
     */
    public final MutableState startingDownloadId;
    public final Function2 startDownload;
    public final MovieDownloadItem download;
    public final Context context;

    public MovieDownloadAction(CoroutineScope scope, MutableState startingDownloadId, Function2 startDownload,
            MovieDownloadItem download, Context context, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.startingDownloadId = startingDownloadId;
        this.startDownload = startDownload;
        this.download = download;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Context context = this.context;
        MovieDownloadItem download = this.download;
        Function2 startDownload = this.startDownload;
        MutableState startingDownloadId = this.startingDownloadId;
        CoroutineScope scope = this.scope;
        // Mode 0 builds the RightDetailsPanelStatic$4 block. Every other value, including
        // negatives, builds the $5 block. For example, modes 1 and 7 behave identically.
        switch (mode) {
            case 0:
                {
                    int detailsIndex = MovieDetailsScreenKt.detailsIndex;
                    startingDownloadId.setValue(null);
                    BuildersKt.c(scope, null, null,
                            new MovieDetailsScreenKt$RightDetailsPanelStatic$4$2$1$1(startDownload, download, context,
                                    null), 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int detailsIndex = MovieDetailsScreenKt.detailsIndex;
                    startingDownloadId.setValue(null);
                    BuildersKt.c(scope, null, null,
                            new MovieDetailsScreenKt$RightDetailsPanelStatic$5$2$1$1(startDownload, download, context,
                                    null), 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
