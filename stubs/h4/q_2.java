package h4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

// Stands in for kotlinx.coroutines.internal.ScopeCoroutine: l is its uCont, r its afterResume.
public abstract class q_2 extends ScopeCoroutine {
    public final Continuation l;

    public q_2(Continuation continuation, CoroutineContext context) {
        super(context, continuation);
        l = continuation;
    }

    @Override
    protected final void afterResume(Object state) {
        r(state);
    }

    public abstract void r(Object state);
}
