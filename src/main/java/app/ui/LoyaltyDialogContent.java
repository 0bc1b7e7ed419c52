/*
 * Replays one of two loyalty dialog composables with stored arguments when invoked with a
 * Composer: variant 0 calls SignUpDialog, and any other value calls PhoneEntryDialog. Both calls
 * share dismissible, title, onDismiss and the flags. content and onConfirm are typed loosely and
 * narrowed with casts in each branch, so the variant must match what was stored. Each branch
 * recomputes the Compose flags from the stored value before its call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.ui.display.LoyaltyDialogsKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class LoyaltyDialogContent implements Function2 {
    /**
     * 0 selects the sign-up dialog; every other value, not only 1, selects phone entry.
     */
    public final int variant;
    public final boolean dismissible;
    public final String title;
    /**
     * For sign-up this is a String and onConfirm a Function4; for phone entry both are Function1, and a
     * mismatch throws ClassCastException.
     */
    public final Object content;
    /**
     * Declared as the common kotlin.Function supertype so it can hold either the Function4 or the
     * Function1 callback.
     */
    public final Function onConfirm;
    public final Function0 onDismiss;
    public final int changedFlags;

    public LoyaltyDialogContent(boolean dismissible, String title, Object content, Function onConfirm, Function0 onDismiss, int changedFlags, int variant) {
        this.variant = variant;
        this.dismissible = dismissible;
        this.title = title;
        this.content = content;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Sets bit 0 so that Compose treats the replayed call as forced; the stored field
                // is left unchanged.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LoyaltyDialogsKt.SignUpDialog(
                        this.dismissible, this.title, (String) this.content,
                        (Function4) this.onConfirm, this.onDismiss,
                        composer, updateChangedFlags
                );
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LoyaltyDialogsKt.PhoneEntryDialog(
                        this.dismissible, this.title, (Function1) this.content,
                        (Function1) this.onConfirm, this.onDismiss,
                        composer, updateChangedFlags
                );
                return Unit.INSTANCE;
            }
        }
    }
}
