package c4;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Wraps a continuation and keeps a per-thread Pair of context and state in threadStateToRecover, so
 * afterResume can restore it before resuming.
 */
public final class UndispatchedCoroutine extends ScopeCoroutine {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadStateToRecover = new ThreadLocal<>();

    public UndispatchedCoroutine(Continuation continuation, CoroutineContext context) {
        // Adds UndispatchedMarker.INSTANCE only when the context lacks it, so the element is never
        // present twice.
        super(context.get(UndispatchedMarker.INSTANCE) == null ? context.plus(UndispatchedMarker.INSTANCE) : context, continuation);
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher)) {
            Object state = ThreadContextKt.updateThreadContext(context, null);
            ThreadContextKt.restoreThreadContext(context, state);
            saveThreadContext(context, state);
        }
    }

    // Clears the stored state; returns false when it had already been restored elsewhere.
    public final boolean clearThreadContext() {
        boolean alreadyRestored = threadLocalIsSet && threadStateToRecover.get() == null;
        threadStateToRecover.remove();
        return !alreadyRestored;
    }

    public final void saveThreadContext(CoroutineContext context, Object state) {
        threadLocalIsSet = true;
        threadStateToRecover.set(new Pair(context, state));
    }

    @Override
    protected final void afterResume(Object state) {
        // Restores the state saved by saveThreadContext on this thread, then removes it so it is not
        // restored twice.
        if (threadLocalIsSet) {
            Pair saved = (Pair) threadStateToRecover.get();
            if (saved != null) {
                ThreadContextKt.restoreThreadContext((CoroutineContext) saved.getFirst(), saved.getSecond());
            }
            threadStateToRecover.remove();
        }
        Object result = z_2.s(state);
        Continuation continuation = this.uCont;
        CoroutineContext context = continuation.getContext();
        UndispatchedCoroutine undispatched = null;
        Object oldState = ThreadContextKt.updateThreadContext(context, null);
        // For any oldState other than NO_THREAD_ELEMENTS a wrapper may be found; otherwise the
        // finally block always restores.
        if (oldState != ThreadContextKt.NO_THREAD_ELEMENTS) {
            undispatched = z_2.x(continuation, context, oldState);
        }
        try {
            this.uCont.resumeWith(result);
        } finally {
            // The restore is skipped only when the wrapper's clearThreadContext reports the state was
            // already restored elsewhere.
            if (undispatched == null || undispatched.clearThreadContext()) {
                ThreadContextKt.restoreThreadContext(context, oldState);
            }
        }
    }
}
