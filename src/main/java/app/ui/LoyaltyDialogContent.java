package app.ui;

import coffee.roarpos.customerdisplay.ui.display.LoyaltyDialogsKt;

/**
 * Variant 0 shows the sign-up dialog; any other variant shows the phone-entry dialog.
 */
public final class LoyaltyDialogContent implements R3.p_2 {
    public final int variant;
    public final boolean dismissible;
    public final String title;
    /**
     * For sign-up this is a String and onConfirm an R3.r_2; for phone entry both are R3.l_2, and a
     * mismatch throws ClassCastException.
     */
    public final Object content;
    public final G3.c_2 onConfirm;
    public final R3.a_2 onDismiss;
    public final int changedFlags;

    /**
     * Changed flags come before the variant, and both are last.
     */
    public LoyaltyDialogContent(boolean z, String str, Object obj, G3.c_2 obj2, R3.a_2 function0, int i, int i2) {
        this.variant = i2;
        this.dismissible = z;
        this.title = str;
        this.content = obj;
        this.onConfirm = obj2;
        this.onDismiss = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                LoyaltyDialogsKt.SignUpDialog(
                        this.dismissible, this.title, (String) this.content,
                        (R3.r_2) this.onConfirm, this.onDismiss,
                        composer, updateChangedFlags
                );
                return G3.r_2.a;
            }
            default: {
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                LoyaltyDialogsKt.PhoneEntryDialog(
                        this.dismissible, this.title, (R3.l_2) this.content,
                        (R3.l_2) this.onConfirm, this.onDismiss,
                        composer, updateChangedFlags
                );
                return G3.r_2.a;
            }
        }
    }
}
