/*
 * Wraps a Function0 so that it runs only when the stored flag is false. When the flag is true,
 * invoke does nothing and still returns Unit. The variant picks a switch branch, and both branches
 * make the same test.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final int variant;
    public final boolean negated;
    public final Function0 action;

    public ConditionalAction(boolean negated, Function0 action, int variant) {
        this.variant = variant;
        this.negated = negated;
        this.action = action;
    }

    public final Object invoke() {
        switch (this.variant) {
            case 0:
                if (!this.negated) {
                    this.action.invoke();
                }
                break;
            default:
                if (!this.negated) {
                    this.action.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
