package coffee.roarpos.customerdisplay.ui.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Starts a status refresh on the given view model.
 */
public final class RefreshStatusAction  implements Function0 {
    public final DisplayUpdateViewModel viewModel;

    public RefreshStatusAction(DisplayUpdateViewModel displayUpdateViewModel) {
        this.viewModel = displayUpdateViewModel;
    }

    @Override
    public final Object invoke() {
        DisplayUpdateViewModel displayUpdateViewModel = this.viewModel;
        // A null view model throws NullPointerException here.
        displayUpdateViewModel.getClass();
        displayUpdateViewModel.refreshStatus();
        return Unit.INSTANCE;
    }
}
