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
    /**
     * 0 selects TEXT; any other value selects EMAIL.
     */
    public final int kind;

    public ReceiptChannelAction(String str, Function2 function2, MutableState mutableState, int i) {
        this.kind = i;
        this.value = str;
        this.callback = function2;
        this.channelState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String str = this.value;
                if (str != null) {
                    // Kind 0 passes the value second, with null first.
                    this.callback.invoke(null, str);
                } else {
                    ReceiptChannel receiptChannel = ReceiptChannel.TEXT;
                    MutableState mutableState = this.channelState;
                    mutableState.setValue(receiptChannel);
                }
                return Unit.INSTANCE;
            }
            default: {
                String str = this.value;
                if (str != null) {
                    // Other kinds pass the value first and null second.
                    this.callback.invoke(str, null);
                } else {
                    ReceiptChannel receiptChannel = ReceiptChannel.EMAIL;
                    this.channelState.setValue(receiptChannel);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
