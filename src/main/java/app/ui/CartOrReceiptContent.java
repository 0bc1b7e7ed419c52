/*
 * Replays one of two composable calls with stored arguments when invoked with a Composer. One is
 * LoyaltySection from the cart mirror screen, the other ContactInput from the receipt screen. The
 * constructor used decides which. The first constructor takes the variant as its last argument and
 * stores a LoyaltyLookupResponse in payload and a Function0 in extra. The second fixes the variant
 * at 2 and stores two Strings. invoke casts payload and extra back to the types the chosen call
 * needs, so a variant that disagrees with the stored types throws ClassCastException.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse;
import coffee.roarpos.customerdisplay.ui.display.CartMirrorScreenKt;
import coffee.roarpos.customerdisplay.ui.display.ReceiptScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CartOrReceiptContent implements Function2 {
    /**
     * Variants 0 and 1 both lead to LoyaltySection. Any other value, including the 2 set by the
     * String constructor, leads to ContactInput.
     */
    public final int variant;
    /**
     * Typed as Object because it holds either the loyalty response or the first String, depending
     * on the constructor.
     */
    public final Object payload;
    public final int index;
    public final boolean enabled;
    public final Function0 onAdd;
    public final Function0 onRemove;
    public final Object extra;
    public final Function1 onSelect;
    public final int changedFlags;

    public CartOrReceiptContent(
            LoyaltyLookupResponse loyaltyLookupResponse, int i, boolean z,
            Function0 function0, Function0 function02, Function0 function03,
            Function1 function1, int i2, int i3
    ) {
        this.variant = i3;
        this.payload = loyaltyLookupResponse;
        this.index = i;
        this.enabled = z;
        this.onAdd = function0;
        this.onRemove = function02;
        // The third Function0 goes into the Object-typed extra slot and is cast back to Function0
        // for LoyaltySection.
        this.extra = function03;
        this.onSelect = function1;
        this.changedFlags = i2;
    }

    /**
     * Argument order differs from field order: the Function1 comes before the two Function0
     * values, which land in onAdd and onRemove and reach ContactInput in that order.
     */
    public CartOrReceiptContent(String str, int i, String str2, boolean z, Function1 function1, Function0 function0, Function0 function02, int i2) {
        this.variant = 2;
        this.payload = str;
        this.index = i;
        this.extra = str2;
        this.enabled = z;
        this.onSelect = function1;
        this.onAdd = function0;
        this.onRemove = function02;
        this.changedFlags = i2;
    }

    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 forces the replayed call to run; every branch repeats this step before its
                // call.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CartMirrorScreenKt.LoyaltySection(
                        (LoyaltyLookupResponse) this.payload, this.index, this.enabled,
                        this.onAdd, this.onRemove,
                        (Function0) this.extra, this.onSelect, composer, updateChangedFlags
                );
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CartMirrorScreenKt.LoyaltySection(
                        (LoyaltyLookupResponse) this.payload, this.index, this.enabled,
                        this.onAdd, this.onRemove,
                        (Function0) this.extra, this.onSelect, composer, updateChangedFlags
                );
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Both Strings come back out of payload and extra, with index placed between them
                // as in the constructor.
                ReceiptScreenKt.ContactInput(
                        (String) this.payload, this.index, (String) this.extra, this.enabled,
                        this.onSelect, this.onAdd, this.onRemove, composer, updateChangedFlags
                );
                return Unit.INSTANCE;
            }
        }
    }
}
