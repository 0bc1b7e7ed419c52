/*
 * Reads a String from a MutableState at invoke time and passes it to a two-argument callback. For
 * variant 0 it goes in the second slot with null first; for any other variant it goes in the first
 * slot with null second.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ValueCallbackAction implements Function0 {
    public final int variant;
    public final Function2 callback;
    public final MutableState source;

    public ValueCallbackAction(Function2 callback, MutableState source, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // A state value that is not a String throws ClassCastException here.
                this.callback.invoke(null, (String) this.source.getValue());
                break;
            }
            default: {
                this.callback.invoke((String) this.source.getValue(), null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
