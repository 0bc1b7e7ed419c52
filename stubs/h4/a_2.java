package h4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

// Stands in for kotlinx.coroutines.internal's thread-context calls (ThreadContextKt).
public final class a_2 {
    public static final Object f = ThreadContextKt.NO_THREAD_ELEMENTS;

    public static Object n(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static void h(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }
}
