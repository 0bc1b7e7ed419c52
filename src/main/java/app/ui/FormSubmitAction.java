/*
 * Reads three MutableState text fields at the moment it is invoked, not when it is built, and
 * hands them to a four-argument callback together with a fixed tag.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

/**
 * Submits three field values, each trimmed first.
 */
public final class FormSubmitAction implements Function0 {
    public final Function4 onSubmit;
    public final String tag;
    public final MutableState firstField;
    public final MutableState secondField;
    public final MutableState thirdField;

    public FormSubmitAction(Function4 onSubmit, String tag, MutableState firstField, MutableState secondField, MutableState thirdField) {
        this.onSubmit = onSubmit;
        this.tag = tag;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    public final Object invoke() {
        // The tag goes third, between the second and third field values, and is not trimmed. For
        // example, values " a ", "b " and " c" with tag t arrive as a, b, t, c. A state value that
        // is not a String throws ClassCastException.
        onSubmit.invoke(
                StringsKt.trim((String) this.firstField.getValue()).toString(),
                StringsKt.trim((String) this.secondField.getValue()).toString(),
                tag,
                StringsKt.trim((String) this.thirdField.getValue()).toString()
        );
        return Unit.INSTANCE;
    }
}
