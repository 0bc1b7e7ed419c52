/*
 * Replays a screen that takes a title when invoked with a Composer: mode 0 calls
 * CardTerminalScreen, and any other mode calls WaitScreen. It casts the Composer and checks the
 * Integer argument once before the switch, then keeps Unit in a local for a single return.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.ui.display.CardTerminalScreenKt;
import coffee.roarpos.customerdisplay.ui.display.WaitScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TerminalScreenContent implements Function2 {
    public final int mode;
    public final String title;
    public final int flags;

    public TerminalScreenContent(String title, int flags, int mode) {
        this.mode = mode;
        this.title = title;
        this.flags = flags;
    }

    public final Object invoke(Object obj, Object obj2) {
        Object unit;
        int updateChangedFlags;
        int i = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                CardTerminalScreenKt.CardTerminalScreen(this.title, composer, updateChangedFlags);
                unit = Unit.INSTANCE;
                break;
            default:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // WaitScreen gets null for its second argument and a lambda that does nothing but
                // return Unit.
                WaitScreenKt.WaitScreen(this.title, null, () -> Unit.INSTANCE, composer, updateChangedFlags);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
