package app.ui;

import coffee.roarpos.customerdisplay.ui.display.ReceiptScreenKt;

/**
 * Forwards the receipt screen arguments unchanged; only changedFlags changes, with bit 0 set, so 4
 * becomes 5.
 */
public final class ReceiptContent implements R3.p_2 {
    public final String title;
    public final String subtitle;
    public final boolean showTotal;
    public final String footer;
    public final R3.p_2 onDone;
    public final R3.a_2 onClose;
    public final int changedFlags;

    /**
     * onDone takes two arguments, while onClose takes none.
     */
    public ReceiptContent(String str, String str2, boolean z, String str3, R3.p_2 function2, R3.a_2 function0, int i) {
        this.title = str;
        this.subtitle = str2;
        this.showTotal = z;
        this.footer = str3;
        this.onDone = function2;
        this.onClose = function0;
        this.changedFlags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        H.p_2 composer = (H.p_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = H.d_2.R(this.changedFlags | 1);
        ReceiptScreenKt.ReceiptScreen(this.title, this.subtitle, this.showTotal, this.footer, this.onDone, this.onClose, composer, updateChangedFlags);
        return G3.r_2.a;
    }
}
