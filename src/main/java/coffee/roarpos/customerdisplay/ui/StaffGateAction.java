/*
 * Zero-argument callback whose kind, fixed at construction, picks one staff-gate action: kinds 0
 * and 1 set the MutableState target to UNLOCK, and kind 2 sets it to SETTINGS. Any other kind
 * unlocks the kiosk through a RootViewModel target.
 */
package coffee.roarpos.customerdisplay.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class StaffGateAction implements Function0 {
    public final Object target;
    public final int kind;

    public StaffGateAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ((MutableState) this.target).setValue(StaffGate.UNLOCK);
                return Unit.INSTANCE;
            }
            case 1: {
                ((MutableState) this.target).setValue(StaffGate.UNLOCK);
                return Unit.INSTANCE;
            }
            case 2: {
                ((MutableState) this.target).setValue(StaffGate.SETTINGS);
                return Unit.INSTANCE;
            }
            // Here target must be a RootViewModel, and for kinds 0 to 2 a MutableState, or the
            // cast throws.
            default: {
                ((RootViewModel) this.target).updateKioskLocked(false);
                return Unit.INSTANCE;
            }
        }
    }
}
