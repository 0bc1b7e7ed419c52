package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Reads source when invoked, not when built, and passes it second for variant 0 or first
 * otherwise, with null in the other slot.
 */
public final class ValueCallbackAction implements Function0 {
    public final int variant;
    public final Function2 callback;
    public final MutableState source;

    public ValueCallbackAction(Function2 function2, MutableState state, int i) {
        this.variant = i;
        this.callback = function2;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String str = (String) this.source.getValue();
                this.callback.invoke(null, str);
                break;
            }
            default: {
                String str = (String) this.source.getValue();
                this.callback.invoke(str, null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
