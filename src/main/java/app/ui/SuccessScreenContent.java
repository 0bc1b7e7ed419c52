package app.ui;

import coffee.roarpos.customerdisplay.ui.display.DisplayHostKt;
import coffee.roarpos.customerdisplay.ui.display.SuccessScreenKt;

/**
 * Variant 0 shows the completing-order screen and any other value the success screen; neither
 * needs more than flags.
 */
public final class SuccessScreenContent implements R3.p_2 {
    public final int variant;
    public final int changedFlags;

    /**
     * First argument is the flags, second the variant.
     */
    public SuccessScreenContent(int i, int i2) {
        this.variant = i2;
        this.changedFlags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).getClass();
                // Flags are passed before the composer in both calls.
                DisplayHostKt.CompletingOrderScreen(H.d_2.R(this.changedFlags | 1), (H.p_2) obj);
                return G3.r_2.a;
            default:
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).getClass();
                SuccessScreenKt.SuccessScreen(H.d_2.R(this.changedFlags | 1), composer);
                return G3.r_2.a;
        }
    }
}
