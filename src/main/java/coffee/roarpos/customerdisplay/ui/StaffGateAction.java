package coffee.roarpos.customerdisplay.ui;

import androidx.compose.runtime.MutableState;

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
                MutableState mutableState = (MutableState) this.target;
                mutableState.setValue(staffGate);
                return Unit.INSTANCE;
            }
            case 1: {
                StaffGate staffGate = StaffGate.UNLOCK;
                MutableState mutableState = (MutableState) this.target;
                mutableState.setValue(staffGate);
                return Unit.INSTANCE;
            }
            case 2: {
                StaffGate staffGate = StaffGate.SETTINGS;
                MutableState mutableState = (MutableState) this.target;
                mutableState.setValue(staffGate);
                return Unit.INSTANCE;
            }
            // Any kind above 2 expects a RootViewModel target.
            default: {
                RootViewModel rootViewModel = (RootViewModel) this.target;
                rootViewModel.updateKioskLocked(false);
                return Unit.INSTANCE;
            }
        }
    }
}
