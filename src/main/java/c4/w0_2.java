package c4;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

// Context element that also serves as its own key.
public final class w0_2 implements CoroutineContext.Element, CoroutineContext.Key {
    /**
     * Single shared instance; v0_2 adds it to any context lacking it.
     */
    public static final w0_2 c = new w0_2();

    @Override // kotlin.coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        return W3.L_2.G(this, context);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext.Key<?> getKey() {
        return this;
    }

    @Override // kotlin.coroutines.CoroutineContext.Element, kotlin.coroutines.CoroutineContext
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return W3.L_2.s(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element, kotlin.coroutines.CoroutineContext
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return W3.L_2.C(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final Object fold(Object initial, Function2 operation) {
        // A lone element, so the operation runs exactly once, on this element.
        return operation.invoke(initial, this);
    }
}
