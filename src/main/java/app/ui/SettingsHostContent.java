/*
 * Replays one of two view-model driven composables when invoked with a Composer: variant 0 calls
 * DisplayHost with a DisplayViewModel, and any other variant calls StatusSection with a
 * DisplayUpdateViewModel. The field is typed as the common ViewModel base and narrowed by a cast
 * in each branch. The variant and the stored model must therefore agree, or the cast throws
 * ClassCastException.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.ViewModel;
import coffee.roarpos.customerdisplay.ui.display.DisplayHostKt;
import coffee.roarpos.customerdisplay.ui.display.DisplayViewModel;
import coffee.roarpos.customerdisplay.ui.settings.DisplayUpdateViewModel;
import coffee.roarpos.customerdisplay.ui.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsHostContent implements Function2 {
    public final int variant;
    public final ViewModel viewModel; // DisplayViewModel or DisplayUpdateViewModel
    public final int changedFlags;

    public SettingsHostContent(ViewModel viewModel, int changedFlags, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // DisplayHost takes one more int than StatusSection, and 0 is passed for it on
                // every replay.
                DisplayHostKt.DisplayHost((DisplayViewModel) this.viewModel, composer, updateChangedFlags, 0);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsScreenKt.StatusSection((DisplayUpdateViewModel) this.viewModel, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
