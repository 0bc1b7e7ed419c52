package app.ui;

/**
 * Passes the stored text to the callback; the variant has no effect.
 */
public final class StringCallbackAction implements R3.a_2 {
    public final int variant;
    public final R3.l_2 callback;
    public final String text;

    /**
     * Unlike most actions here, the variant comes first in this constructor.
     */
    public StringCallbackAction(int variant, String text, R3.l_2 callback) {
        this.variant = variant;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.text);
                break;
            default:
                this.callback.invoke(this.text);
                break;
        }
        return G3.r_2.a;
    }
}
