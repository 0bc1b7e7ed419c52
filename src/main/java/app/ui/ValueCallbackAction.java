package app.ui;

import H.c0_2;

/**
 * Reads source when invoked, not when built, and passes it second for variant 0 or first
 * otherwise, with null in the other slot.
 */
public final class ValueCallbackAction implements R3.a_2 {
    public final int variant;
    public final R3.p_2 callback;
    public final c0_2 source;

    public ValueCallbackAction(R3.p_2 function2, c0_2 state, int i) {
        this.variant = i;
        this.callback = function2;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String str = (String) this.source.getValue();
                this.callback.invoke(null, str);
                break;
            }
            default: {
                String str = (String) this.source.getValue();
                this.callback.invoke(str, null);
                break;
            }
        }
        return G3.r_2.a;
    }
}
