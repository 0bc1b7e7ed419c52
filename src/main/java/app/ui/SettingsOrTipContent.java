/*
 * Replays one of three unrelated composable calls when invoked with a Composer, keeping only two
 * loosely typed arguments plus the Compose flags. invoke casts payload and callbackArg back to the
 * types the chosen call needs and forwards them with flags recomputed from the stored value. A
 * variant that does not match what was stored fails with ClassCastException at the cast. The
 * branches share nothing but the flags step.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload;
import coffee.roarpos.customerdisplay.ui.display.TipEntryScreenKt;
import coffee.roarpos.customerdisplay.ui.kiosk.LongPressUnlockCornerKt;
import coffee.roarpos.customerdisplay.ui.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Variant 0 draws tip entry, 1 the long-press unlock corner, and any other value a status row;
 * payload and callbackArg are cast per variant.
 */
public final class SettingsOrTipContent implements Function2 {
    public final int variant;
    public final Object payload; // CartMirrorPayload (tip) / Function0 (unlock corner) / String (settings)
    public final Object callbackArg; // Function1 (tip) / Function2 (unlock corner) / String (settings)
    public final int changedFlags;

    /**
     * The flags come first and the two objects last, unlike the field order; payload must be
     * passed before callbackArg.
     */
    public SettingsOrTipContent(int changedFlags, int variant, Object payload, Object callbackArg) {
        this.variant = variant;
        this.payload = payload;
        this.callbackArg = callbackArg;
        this.changedFlags = changedFlags;
    }

    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                // Here the Integer is unboxed with intValue rather than getClass. Either way, a
                // null or non-Integer second argument throws before the call.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                TipEntryScreenKt.TipEntryScreen((CartMirrorPayload) this.payload, (Function1) this.callbackArg, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LongPressUnlockCornerKt.LongPressUnlockCorner((Function0) this.payload, (Function2) this.callbackArg, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsScreenKt.StatusRow((String) this.payload, (String) this.callbackArg, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
