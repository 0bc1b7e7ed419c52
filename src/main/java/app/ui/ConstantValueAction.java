/*
 * Calls a one-argument callback with a constant chosen by kind: Integer 1 for kind 0, Integer 0
 * for kind 1, and the Double 0.0 for any other kind.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConstantValueAction implements Function0 {
    public final int kind;
    public final Function1 callback;

    public ConstantValueAction(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(1);
                break;
            case 1:
                this.callback.invoke(0);
                break;
            default:
                // Boxed as a Double, not an Integer as in the other two branches.
                this.callback.invoke(Double.valueOf(0.0d));
                break;
        }
        return Unit.INSTANCE;
    }
}
