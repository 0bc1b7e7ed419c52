/*
 * Reports a value one step away from a stored current value: direction 0 passes current minus one
 * to the callback, and any other direction passes current plus one.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StepChangeAction implements Function0 {
    public final int direction;
    public final Function1 callback;
    public final int current;

    public StepChangeAction(Function1 callback, int current, int direction) {
        this.direction = direction;
        this.callback = callback;
        this.current = current;
    }

    public final Object invoke() {
        switch (this.direction) {
            case 0:
                // For current 3 this branch sends 2 and the other branch sends 4.
                this.callback.invoke(Integer.valueOf(this.current - 1));
                break;
            default:
                this.callback.invoke(Integer.valueOf(this.current + 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
