package c4;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/**
 * Wraps a continuation and keeps a per-thread Pair of context and state in m, so r can restore it
 * before resuming.
 */
public final class v0_2 extends h4.q_2 {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal m = new ThreadLocal<>();

    public v0_2(Continuation continuation, CoroutineContext context) {
        // Adds w0_2.c only when the context lacks it, so the element is never present twice.
        super(continuation, context.get(w0_2.c) == null ? context.plus(w0_2.c) : context);
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof t_2)) {
            Object state = h4.a_2.n(context, null);
            h4.a_2.h(context, state);
            i0(context, state);
        }
    }

    // Clears the stored state; returns false when it had already been restored elsewhere.
    public final boolean h0() {
        boolean alreadyRestored = threadLocalIsSet && m.get() == null;
        m.remove();
        return !alreadyRestored;
    }

    public final void i0(CoroutineContext context, Object state) {
        threadLocalIsSet = true;
        m.set(new Pair(context, state));
    }

    @Override
    public final void r(Object state) {
        // Restores the state saved by i0 on this thread, then removes it so it is not restored
        // twice.
        if (threadLocalIsSet) {
            Pair saved = (Pair) m.get();
            if (saved != null) {
                h4.a_2.h((CoroutineContext) saved.getFirst(), saved.getSecond());
            }
            m.remove();
        }
        Object result = z_2.s(state);
        Continuation continuation = this.l;
        CoroutineContext context = continuation.getContext();
        v0_2 undispatched = null;
        Object oldState = h4.a_2.n(context, null);
        // For any oldState other than h4.a_2.f a wrapper may be found; otherwise the finally block
        // always restores.
        if (oldState != h4.a_2.f) {
            undispatched = z_2.x(continuation, context, oldState);
        }
        try {
            this.l.resumeWith(result);
        } finally {
            // The restore is skipped only when the wrapper's h0 reports the state was already
            // restored elsewhere.
            if (undispatched == null || undispatched.h0()) {
                h4.a_2.h(context, oldState);
            }
        }
    }
}
