/*
 * Confirm action for a content-request dialog that reads the TmdbTvItem and the community
 * ContentRequestItem from the dialog and forwards their ids to the view model. With actionKind 0
 * it submits a request for the TV item and votes for the community item, each only when that item
 * is present. Any other kind only submits.
 */
package app.preferences;

import com.renlevel.data.contentrequest.ContentRequestItem;
import com.renlevel.data.contentrequest.TmdbTvItem;
import com.renlevel.viewModels.ContentRequestActionDialog;
import com.renlevel.viewModels.ContentRequestViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContentRequestActionDialogConfirm implements Function0 {
    public final int actionKind;
    public final ContentRequestActionDialog actionDialog;
    public final ContentRequestViewModel viewModel;


    public ContentRequestActionDialogConfirm(final ContentRequestActionDialog actionDialog, final ContentRequestViewModel viewModel, final int actionKind) {
        this.actionKind = actionKind;
        this.actionDialog = actionDialog;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        switch (this.actionKind) {
            // The two checks run independently, so a dialog holding both items both submits and
            // votes, and one holding neither does nothing. For example, a TV item with id 42 and
            // no community item yields submitRequest(42).
            case 0: {
                final TmdbTvItem tmdbItem = this.actionDialog.getTmdbItem();
                if (tmdbItem != null) {
                    final int id;
                    final ContentRequestViewModel viewModel = this.viewModel;
                    id = tmdbItem.getId();
                    viewModel.submitRequest(id);
                }
                final ContentRequestItem communityItem = this.actionDialog.getCommunityItem();
                if (communityItem != null) {
                    final int id2;
                    final ContentRequestViewModel viewModel2 = this.viewModel;
                    id2 = communityItem.getId();
                    viewModel2.voteForRequest(id2);
                }
                return Unit.INSTANCE;
            }
            // The community item is ignored on this path.
            default: {
                final TmdbTvItem tmdbItem = this.actionDialog.getTmdbItem();
                if (tmdbItem != null) {
                    final int id = tmdbItem.getId();
                    this.viewModel.submitRequest(id);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
