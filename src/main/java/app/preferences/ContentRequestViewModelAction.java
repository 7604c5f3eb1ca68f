/*
 * Maps an action index, fixed at construction, to one ContentRequestViewModel call, so a single
 * class serves as several no-argument callbacks. Each invoke returns Unit.
 */
package app.preferences;

import com.renlevel.viewModels.ContentRequestViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContentRequestViewModelAction implements Function0 {
    public final int actionIndex;
    public final ContentRequestViewModel viewModel;


    public ContentRequestViewModelAction(final ContentRequestViewModel viewModel, final int actionIndex) {
        this.actionIndex = actionIndex;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        // Indices 0 and 4 submit from the detail view, 1 and 5 dismiss the series detail, 2 and 6
        // dismiss the action dialog, and 3 and every other value, such as 9 or -1, dismiss the
        // alert dialog.
        switch (this.actionIndex) {

            case 0: {
                this.viewModel.submitRequestFromDetail();
                return Unit.INSTANCE;
            }
            case 1: {
                this.viewModel.dismissSeriesDetail();
                return Unit.INSTANCE;
            }
            case 2: {
                this.viewModel.dismissActionDialog();
                return Unit.INSTANCE;
            }
            case 3: {
                this.viewModel.dismissAlertDialog();
                return Unit.INSTANCE;
            }
            case 4: {
                this.viewModel.submitRequestFromDetail();
                return Unit.INSTANCE;
            }
            case 5: {
                this.viewModel.dismissSeriesDetail();
                return Unit.INSTANCE;
            }
            case 6: {
                this.viewModel.dismissActionDialog();
                return Unit.INSTANCE;
            }
            default:
                this.viewModel.dismissAlertDialog();
                return Unit.INSTANCE;
        }
    }
}
