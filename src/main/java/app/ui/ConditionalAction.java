package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs action only when negated is false; both variants behave identically.
 */
public final class ConditionalAction implements Function0 {
    public final int variant;
    public final boolean negated;
    public final Function0 action;

    /**
     * A true first argument suppresses the action entirely.
     */
    public ConditionalAction(boolean z, Function0 function0, int i) {
        this.variant = i;
        this.negated = z;
        this.action = function0;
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
