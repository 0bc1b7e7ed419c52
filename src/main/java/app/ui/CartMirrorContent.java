/*
 * Holds every argument of one CartMirrorScreen call and replays that call, returning Unit, each
 * time it is invoked with a Composer. The fields are set once in the constructor and passed
 * through unchanged, in constructor order, to CartMirrorScreen. Only the final flags argument is
 * recomputed on each call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload;
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse;
import coffee.roarpos.customerdisplay.ui.display.CartMirrorScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CartMirrorContent implements Function2 {
    public final CartMirrorPayload cartPayload;
    public final LoyaltyLookupResponse loyalty;
    public final int flags;
    public final boolean enabled;
    public final Function0 onRemove;
    public final Function0 onAdd;
    public final Function0 onCheckout;
    public final Function1 onSelect;
    public final int changedFlags;

    public CartMirrorContent(CartMirrorPayload cartMirrorPayload, LoyaltyLookupResponse loyaltyLookupResponse, int i, boolean z, Function0 function0, Function0 function02, Function0 function03, Function1 function1, int i2) {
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
        // The second argument must be an Integer: the cast checks it, and a null value throws at
        // getClass, but its value is never read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets bit 0 of the stored flags, which Compose reads as forcing the call to run, then
        // passes the result through updateChangedFlags. For stored flags 6, the input is 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        CartMirrorScreenKt.CartMirrorScreen(this.cartPayload, this.loyalty, this.flags, this.enabled, this.onRemove, this.onAdd, this.onCheckout, this.onSelect, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
