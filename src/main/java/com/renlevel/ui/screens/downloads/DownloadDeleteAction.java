/*
 * Confirms a pending download deletion for one item. Two variants share this class, picked by
 * $$table: 0 or any other value. Both clear the pending-delete state first, so it is already null
 * when the repository and item are handed to a block in the given scope. The variants differ only
 * in which block class they create.
 */
package com.renlevel.ui.screens.downloads;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.downloads.MovieDownloadItem;
import com.renlevel.data.downloads.MovieDownloadRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class DownloadDeleteAction implements Function0 {
    public final int $$table;
    public final CoroutineScope $scope;
    public final MutableState $pendingDelete;
    public final MovieDownloadRepository $repository;
    public final MovieDownloadItem $item;

    public DownloadDeleteAction(CoroutineScope $scope, MutableState $pendingDelete,
            MovieDownloadRepository $repository, MovieDownloadItem $item, int $$table) {
        this.$$table = $$table;
        this.$scope = $scope;
        this.$pendingDelete = $pendingDelete;
        this.$repository = $repository;
        this.$item = $item;
    }

    @Override
    public final Object invoke() {
        int table = $$table;
        MovieDownloadItem item = $item;
        MovieDownloadRepository repository = $repository;
        MutableState pendingDelete = $pendingDelete;
        CoroutineScope scope = $scope;
        // Case 0 creates the DownloadsScreen$4 block and every other value the $5 block, each with
        // the same repository and item.
        switch (table) {
            case 0:
                {
                    int flags = DownloadsScreenKt.stableFlags;
                    pendingDelete.setValue(null);
                    BuildersKt.c(scope, null, null, new DownloadsScreenKt$DownloadsScreen$4$2$1$1(repository, item, null), 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = DownloadsScreenKt.stableFlags;
                    pendingDelete.setValue(null);
                    BuildersKt.c(scope, null, null, new DownloadsScreenKt$DownloadsScreen$5$2$1$1(repository, item, null), 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
