package app.ui;

/**
 * Runs action only when negated is false; both variants behave identically.
 */
public final class ConditionalAction implements R3.a_2 {
    public final int variant;
    public final boolean negated;
    public final R3.a_2 action;

    /**
     * A true first argument suppresses the action entirely.
     */
    public ConditionalAction(boolean z, R3.a_2 function0, int i) {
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
        return G3.r_2.a;
    }
}
