package app.ui;

import H.c0_2;

/**
 * Submits three field values, each passed through a4.h_2.P0 first.
 */
public final class FormSubmitAction implements R3.a_2 {
    public final R3.r_2 onSubmit;
    public final String tag;
    public final c0_2 firstField;
    public final c0_2 secondField;
    public final c0_2 thirdField;

    public FormSubmitAction(R3.r_2 function4, String str, c0_2 state, c0_2 state2, c0_2 state3) {
        this.onSubmit = function4;
        this.tag = str;
        this.firstField = state;
        this.secondField = state2;
        this.thirdField = state3;
    }

    public final Object invoke() {
        // The tag goes third, between the second and third field values; each state value is cast
        // to String.
        onSubmit.invoke(
                a4.h_2.P0((String) this.firstField.getValue()).toString(),
                a4.h_2.P0((String) this.secondField.getValue()).toString(),
                tag,
                a4.h_2.P0((String) this.thirdField.getValue()).toString()
        );
        return G3.r_2.a;
    }
}
