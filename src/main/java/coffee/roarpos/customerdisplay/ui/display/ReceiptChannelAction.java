/*
 * Zero-argument click callback for choosing a receipt channel: kind 0 handles the text option and
 * every other kind the email option. Each either hands a known value to the two-argument callback
 * or switches channelState so the matching entry screen appears.
 */
package coffee.roarpos.customerdisplay.ui.display;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

// With a known value the callback is invoked directly; otherwise the matching channel is selected.
public final class ReceiptChannelAction implements Function0 {
    public final String value;
    public final Function2 callback;
    public final MutableState channelState;
    public final int kind;

    public ReceiptChannelAction(String value, Function2 callback, MutableState channelState, int kind) {
        this.kind = kind;
        this.value = value;
        this.callback = callback;
        this.channelState = channelState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                if (this.value != null) {
                    // A text value goes in the callback's second slot and the first stays null.
                    // The email branch below puts its value in the first slot instead.
                    this.callback.invoke(null, this.value);
                } else {
                    this.channelState.setValue(ReceiptChannel.TEXT);
                }
                return Unit.INSTANCE;
            }
            default: {
                if (this.value != null) {
                    this.callback.invoke(this.value, null);
                } else {
                    this.channelState.setValue(ReceiptChannel.EMAIL);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
