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

    public FormSubmitAction(Function4 function4, String str, MutableState state, MutableState state2, MutableState state3) {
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
                StringsKt.trim((String) this.firstField.getValue()).toString(),
                StringsKt.trim((String) this.secondField.getValue()).toString(),
                tag,
                StringsKt.trim((String) this.thirdField.getValue()).toString()
        );
        return Unit.INSTANCE;
    }
}
