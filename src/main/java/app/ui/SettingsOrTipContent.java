package app.ui;

import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload;
import coffee.roarpos.customerdisplay.ui.display.TipEntryScreenKt;
import coffee.roarpos.customerdisplay.ui.kiosk.LongPressUnlockCornerKt;
import coffee.roarpos.customerdisplay.ui.settings.SettingsScreenKt;

/**
 * Variant 0 draws tip entry, 1 the long-press unlock corner, and any other value an info row;
 * payload and callbackArg are cast per variant.
 */
public final class SettingsOrTipContent implements R3.p_2 {
    public final int variant;
    public final Object payload; // CartMirrorPayload (tip) / R3.a_2 (unlock corner) / String (settings)
    public final Object callbackArg; // R3.l_2 (tip) / P.a_2 (unlock corner) / String (settings)
    public final int changedFlags;

    /**
     * Order is flags, variant, payload, callbackArg; a payload type that doesn't suit the variant
     * throws ClassCastException only when invoked.
     */
    public SettingsOrTipContent(int i, int i2, Object obj, Object obj2) {
        this.variant = i2;
        this.payload = obj;
        this.callbackArg = obj2;
        this.changedFlags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                // A null second argument throws in every branch, whether through intValue or
                // getClass.
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                TipEntryScreenKt.TipEntryScreen((CartMirrorPayload) this.payload, (R3.l_2) this.callbackArg, composer, updateChangedFlags);
                return G3.r_2.a;
            }
            case 1: {
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                LongPressUnlockCornerKt.LongPressUnlockCorner((R3.a_2) this.payload, (P.a_2) this.callbackArg, composer, updateChangedFlags);
                return G3.r_2.a;
            }
            default: {
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                SettingsScreenKt.InfoRow((String) this.payload, (String) this.callbackArg, composer, updateChangedFlags);
                return G3.r_2.a;
            }
        }
    }
}
