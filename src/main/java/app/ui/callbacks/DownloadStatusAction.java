/*
 * No-argument callback that sends a download item to one of two callbacks based on its status. The
 * status is read through getStatus on each invoke, not at construction. Its ordinal is looked up
 * in DownloadsScreenKt.WhenMappings.$EnumSwitchMapping$1, and kind decides which mapped values go
 * to onActive and which go to onOther.
 */
package app.ui.callbacks;

import com.renlevel.data.downloads.MovieDownloadItem;
import com.renlevel.data.downloads.MovieDownloadStatus;
import com.renlevel.ui.screens.downloads.DownloadsScreenKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DownloadStatusAction implements Function0 {
    public final int kind;
    public final MovieDownloadItem item;
    public final Function1 onActive;
    public final Function1 onOther;

    /**
     * The parameter onSubmit is stored as onActive and onCancel as onOther, and the last argument
     * becomes kind.
     */
    public DownloadStatusAction(MovieDownloadItem item, Function1 onSubmit, Function1 onCancel, int kind) {
        this.kind = kind;
        this.item = item;
        this.onActive = onSubmit;
        this.onOther = onCancel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MovieDownloadItem it = this.item;
                Function1 onSubmit = this.onActive;
                Function1 onCancel = this.onOther;
                int marker = DownloadsScreenKt.initMarker;
                MovieDownloadStatus localStatusRecreateBranch0 = it.getStatus();
                // kind 0: mapped value 1 goes to onActive, 2 and 4 go to onOther, 3 does nothing,
                // and any other mapped value throws NoWhenBranchMatchedException.
                switch (DownloadsScreenKt.WhenMappings.$EnumSwitchMapping$1[localStatusRecreateBranch0.ordinal()]) {
                    case 1:
                        onSubmit.invoke(it);
                        break;
                    case 2:
                    case 4:
                        onCancel.invoke(it);
                        break;
                    case 3:
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
            // Every kind other than 0 ends up here.
            default: {
                MovieDownloadItem it = this.item;
                Function1 onSubmit = this.onActive;
                Function1 onCancel = this.onOther;
                int marker = DownloadsScreenKt.initMarker;
                MovieDownloadStatus localStatusRecreateBranch0 = it.getStatus();
                // These kinds group differently. Mapped values 1 and 2 go to onActive and 3 and 4
                // go to onOther, and no case is silent, so a status that kind 0 ignores is sent to
                // onOther here.
                switch (DownloadsScreenKt.WhenMappings.$EnumSwitchMapping$1[localStatusRecreateBranch0.ordinal()]) {
                    case 1:
                    case 2:
                        onSubmit.invoke(it);
                        break;
                    case 3:
                    case 4:
                        onCancel.invoke(it);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
