package W3;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import kotlin.coroutines.CoroutineContext;

// Stands in for CoroutineContext.Element's default plus/get/minusKey and Compose's IntSize.toSize().
public final class L_2 {
    // Java cannot name the mangled toSize-ozmzZPI, so it is looked up once.
    private static final MethodHandle TO_SIZE;

    static {
        try {
            TO_SIZE = MethodHandles.publicLookup().findStatic(androidx.compose.ui.unit.IntSizeKt.class, "toSize-ozmzZPI", MethodType.methodType(long.class, long.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static CoroutineContext G(CoroutineContext.Element element, CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(element, context);
    }

    public static CoroutineContext.Element s(CoroutineContext.Element element, CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(element, key);
    }

    public static CoroutineContext C(CoroutineContext.Element element, CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(element, key);
    }

    public static long O(long size) {
        try {
            return (long) TO_SIZE.invokeExact(size);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
