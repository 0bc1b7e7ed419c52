/*
 * Stores the arguments of one ReceiptScreen call and replays it when invoked with a Composer.
 * Fields pass to ReceiptScreen in constructor order. The onDone slot is itself a two-argument
 * function, separate from the Function2 this class implements.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.ui.display.ReceiptScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReceiptContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean showTotal;
    public final String footer;
    public final Function2 onDone;
    public final Function0 onClose;
    public final int changedFlags;

    public ReceiptContent(String title, String subtitle, boolean showTotal, String footer, Function2 onDone, Function0 onClose, int changedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.showTotal = showTotal;
        this.footer = footer;
        this.onDone = onDone;
        this.onClose = onClose;
        this.changedFlags = changedFlags;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Recomputes the flags on each call from the stored value with bit 0 set, which Compose
        // takes as a forced run; the stored field never changes.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ReceiptScreenKt.ReceiptScreen(this.title, this.subtitle, this.showTotal, this.footer, this.onDone, this.onClose, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
