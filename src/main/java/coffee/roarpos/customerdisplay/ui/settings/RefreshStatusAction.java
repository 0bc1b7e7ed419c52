package coffee.roarpos.customerdisplay.ui.settings;

import androidx.lifecycle.L_2;

import app.coroutine.z_2;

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
        z_2.q(L_2.g(displayUpdateViewModel), null, null, new DisplayUpdateViewModel$refreshStatus$1(displayUpdateViewModel, null), 3);
        return Unit.INSTANCE;
    }
}
