package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Reports current minus one for direction 0 and current plus one otherwise; there is no bound, so
 * 0 yields -1.
 */
public final class StepChangeAction implements Function0 {
    public final int direction;
    public final Function1 callback;
    public final int current;

    /**
     * Order is callback, current, direction.
     */
    public StepChangeAction(Function1 function1, int i, int i2) {
        this.direction = i2;
        this.callback = function1;
        this.current = i;
    }

    public final Object invoke() {
        switch (this.direction) {
            case 0:
                this.callback.invoke(Integer.valueOf(this.current - 1));
                break;
            default:
                this.callback.invoke(Integer.valueOf(this.current + 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
