package app.ui;

/**
 * Calls back with a fixed value: 1 for kind 0, 0 for kind 1, and Double 0.0 for any other kind.
 */
public final class ConstantValueAction implements R3.a_2 {
    public final int kind;
    public final R3.l_2 callback;

    public ConstantValueAction(int i, R3.l_2 function1) {
        this.kind = i;
        this.callback = function1;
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
                // Boxed as a Double, so this callback receives both Integer and Double values.
                this.callback.invoke(Double.valueOf(0.0d));
                break;
        }
        return G3.r_2.a;
    }
}
