package app.ui;

import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload;
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse;
import coffee.roarpos.customerdisplay.ui.display.CartMirrorScreenKt;

/**
 * Captures all cart mirror screen arguments so the screen can be drawn later with only a composer.
 */
public final class CartMirrorContent implements R3.p_2 {
    public final CartMirrorPayload cartPayload;
    public final LoyaltyLookupResponse loyalty;
    public final int flags;
    public final boolean enabled;
    public final R3.a_2 onRemove;
    public final R3.a_2 onAdd;
    public final R3.a_2 onCheckout;
    public final R3.l_2 onSelect;
    public final int changedFlags;

    /**
     * The third argument is forwarded unchanged as flags; only the last one gets bit 0 forced on.
     */
    public CartMirrorContent(CartMirrorPayload cartMirrorPayload, LoyaltyLookupResponse loyaltyLookupResponse, int i, boolean z, R3.a_2 function0, R3.a_2 function02, R3.a_2 function03, R3.l_2 function1, int i2) {
        this.cartPayload = cartMirrorPayload;
        this.loyalty = loyaltyLookupResponse;
        this.flags = i;
        this.enabled = z;
        this.onRemove = function0;
        this.onAdd = function02;
        this.onCheckout = function03;
        this.onSelect = function1;
        this.changedFlags = i2;
    }

    public final Object invoke(Object obj, Object obj2) {
        // A null or non-Integer second argument throws; its value is otherwise ignored.
        H.p_2 composer = (H.p_2) obj;
        ((Integer) obj2).getClass();
        // For example, 6 becomes 7 and 7 stays 7.
        int updateChangedFlags = H.d_2.R(this.changedFlags | 1);
        CartMirrorScreenKt.CartMirrorScreen(this.cartPayload, this.loyalty, this.flags, this.enabled, this.onRemove, this.onAdd, this.onCheckout, this.onSelect, composer, updateChangedFlags);
        return G3.r_2.a;
    }
}
