package c4;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DispatchedCoroutine;

// Stands in for kotlinx.coroutines' recoverResult and updateUndispatchedCompletion, over this
// package's UndispatchedCoroutine and UndispatchedMarker.
public final class z_2 {
    public static Object s(Object state) {
        // The cause is wrapped as a failure unchanged, unlike kotlinx.coroutines, which first
        // passes it through stack-trace recovery for the continuation.
        return state instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) state).cause) : state;
    }

    public static UndispatchedCoroutine x(Continuation continuation, CoroutineContext context, Object oldState) {
        if (!(continuation instanceof CoroutineStackFrame) || context.get(UndispatchedMarker.INSTANCE) == null) {
            return null;
        }
        CoroutineStackFrame frame = (CoroutineStackFrame) continuation;
        while (!(frame instanceof DispatchedCoroutine) && (frame = frame.getCallerFrame()) != null) {
            if (frame instanceof UndispatchedCoroutine) {
                ((UndispatchedCoroutine) frame).saveThreadContext(context, oldState);
                return (UndispatchedCoroutine) frame;
            }
        }
        return null;
    }
}
