package app.ui;

/**
 * Boxes the stored value as a Double on each call.
 */
public final class DoubleCallbackAction implements R3.a_2 {
    public final R3.l_2 callback;
    public final double value;

    public DoubleCallbackAction(R3.l_2 function1, double d) {
        this.callback = function1;
        this.value = d;
    }

    public final Object invoke() {
        this.callback.invoke(Double.valueOf(this.value));
        return G3.r_2.a;
    }
}
