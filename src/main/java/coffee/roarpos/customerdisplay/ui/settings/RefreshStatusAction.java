/*
 * Zero-argument callback that asks its DisplayUpdateViewModel to refresh status on each invoke and
 * returns Unit.
 */
package coffee.roarpos.customerdisplay.ui.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RefreshStatusAction implements Function0 {
    public final DisplayUpdateViewModel viewModel;

    public RefreshStatusAction(DisplayUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        this.viewModel.refreshStatus();
        return Unit.INSTANCE;
    }
}
