/*
 * Callback that opens the series detail for a TmdbTvItem captured at construction, by calling
 * openSeriesDetail on the view model. Every actionKind value, 0 or any other, performs that same
 * call and returns Unit.
 */
package app.preferences;

import com.renlevel.data.contentrequest.TmdbTvItem;
import com.renlevel.viewModels.ContentRequestViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenSeriesDetailAction implements Function0 {
    public final int actionKind;
    public final ContentRequestViewModel viewModel;
    public final TmdbTvItem item;


    public OpenSeriesDetailAction(ContentRequestViewModel viewModel, TmdbTvItem item, int actionKind) {
        this.actionKind = actionKind;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public Object invoke() {
        switch (this.actionKind) {
            case 0: {
                // The item passed is always the one given to the constructor, so each instance is
                // bound to a single series.
                ContentRequestViewModel viewModel = this.viewModel;
                TmdbTvItem item = this.item;
                viewModel.openSeriesDetail(item);
                return Unit.INSTANCE;
            }
            default: {
                ContentRequestViewModel viewModel = this.viewModel;
                TmdbTvItem item = this.item;
                viewModel.openSeriesDetail(item);
                return Unit.INSTANCE;
            }
        }
    }
}
