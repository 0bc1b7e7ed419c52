package c4;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DispatchedCoroutine;

// Stands in for kotlinx.coroutines' recoverResult and updateUndispatchedCompletion, over v0_2 and w0_2.
public final class z_2 {
    public static Object s(Object state) {
        return state instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) state).cause) : state;
    }

    public static v0_2 x(Continuation continuation, CoroutineContext context, Object oldState) {
        if (!(continuation instanceof CoroutineStackFrame) || context.get(w0_2.c) == null) {
            return null;
        }
        CoroutineStackFrame frame = (CoroutineStackFrame) continuation;
        while (!(frame instanceof DispatchedCoroutine) && (frame = frame.getCallerFrame()) != null) {
            if (frame instanceof v0_2) {
                ((v0_2) frame).i0(context, oldState);
                return (v0_2) frame;
            }
        }
        return null;
    }
}
