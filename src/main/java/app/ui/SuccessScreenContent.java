/*
 * Replays one of two argument-free screens when invoked with a Composer: variant 0 calls
 * CompletingOrderScreen, and any other variant calls SuccessScreen. Only the variant and the
 * Compose flags are stored, so each replay draws its screen from the Composer and the recomputed
 * flags alone.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.ui.display.DisplayHostKt;
import coffee.roarpos.customerdisplay.ui.display.SuccessScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SuccessScreenContent implements Function2 {
    public final int variant;
    public final int changedFlags;

    public SuccessScreenContent(int changedFlags, int variant) {
        this.variant = variant;
        this.changedFlags = changedFlags;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).getClass();
                // Sets bit 0 so that Compose treats the call as forced.
                DisplayHostKt.CompletingOrderScreen((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                SuccessScreenKt.SuccessScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
