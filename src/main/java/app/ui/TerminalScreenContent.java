package app.ui;

import coffee.roarpos.customerdisplay.ui.display.CardTerminalScreenKt;
import coffee.roarpos.customerdisplay.ui.display.WaitScreenKt;

/**
 * Draws the card-terminal screen for mode 0 and the wait screen for every other mode.
 */
public final class TerminalScreenContent implements R3.p_2 {
    public final int mode;
    public final String title;
    public final int flags;

    /**
     * Argument order is title, flags, mode, so mode comes last.
     */
    public TerminalScreenContent(String str, int i, int i2) {
        this.mode = i2;
        this.title = str;
        this.flags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Object unit;
        int updateChangedFlags;
        int i = this.mode;
        // The second argument must be a non-null Integer or the cast and getClass below throw.
        H.p_2 composer = (H.p_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // Bit 0 of flags is always forced on before forwarding.
                updateChangedFlags = H.d_2.R(this.flags | 1);
                CardTerminalScreenKt.CardTerminalScreen(this.title, composer, updateChangedFlags);
                unit = G3.r_2.a;
                break;
            default:
                updateChangedFlags = H.d_2.R(this.flags | 1);
                WaitScreenKt.WaitScreen(this.title, composer, updateChangedFlags);
                unit = G3.r_2.a;
                break;
        }
        return unit;
    }
}
