/*
 * Delays one call of a callback with a fixed double. invoke boxes the stored value and passes it
 * on, so every invoke sends the same number.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DoubleCallbackAction implements Function0 {
    public final Function1 callback;
    public final double value;

    public DoubleCallbackAction(Function1 callback, double value) {
        this.callback = callback;
        this.value = value;
    }

    public final Object invoke() {
        this.callback.invoke(Double.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
