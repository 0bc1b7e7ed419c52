package coffee.roarpos.customerdisplay.ui;

import H.c0_2;

import androidx.lifecycle.L_2;

import app.coroutine.z_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Runs one staff-gate action chosen by kind; the type target must have depends on kind.
 */
public final class StaffGateAction implements Function0 {
    public final Object target;
    public final int kind;

    public StaffGateAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 and 1 both set UNLOCK; kind 2 sets SETTINGS.
            case 0: {
                StaffGate staffGate = StaffGate.UNLOCK;
                c0_2 mutableState = (c0_2) this.target;
                mutableState.setValue(staffGate);
                return Unit.INSTANCE;
            }
            case 1: {
                StaffGate staffGate = StaffGate.UNLOCK;
                c0_2 mutableState = (c0_2) this.target;
                mutableState.setValue(staffGate);
                return Unit.INSTANCE;
            }
            case 2: {
                StaffGate staffGate = StaffGate.SETTINGS;
                c0_2 mutableState = (c0_2) this.target;
                mutableState.setValue(staffGate);
                return Unit.INSTANCE;
            }
            // Any kind above 2 expects a RootViewModel target.
            default: {
                // Unlocks the kiosk in the background and clears the local flag right away.
                RootViewModel rootViewModel = (RootViewModel) this.target;
                z_2.q(L_2.g(rootViewModel), null, null, new RootViewModel$updateKioskLocked$1(rootViewModel, false, null), 3);
                rootViewModel.kioskLocked.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
